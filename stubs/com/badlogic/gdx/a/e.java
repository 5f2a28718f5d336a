// Stand-in for libGDX's AssetManager (obfuscated name a.e), written for this project's callers.
package com.badlogic.gdx.a;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues assets by path and type and loads them from the app's assets, one per update():
 * textures (g2d.n), atlases (g2d.o), particle effects (g2d.h) and, with their loader set, font
 * generators. A missing or unreadable file fails with a GdxRuntimeException, as in the engine.
 */
public class e implements Disposable {
    private static final class Queued {
        final String path;
        final Class<?> type;

        Queued(String path, Class<?> type) {
            this.path = path;
            this.type = type;
        }
    }

    private final List<Queued> queue = new ArrayList<>();
    private final Map<String, Object> loaded = new LinkedHashMap<>();
    private final Map<Class<?>, FreeTypeFontGeneratorLoader> fontLoaders = new HashMap<>();

    /** load */
    public synchronized <T> void b(String path, Class<T> type) {
        a(path, type, null);
    }

    /** load, with texture parameters (their filters go unused: nothing is drawn) */
    public synchronized <T> void a(String path, Class<T> type, com.badlogic.gdx.a.a.p.b parameter) {
        if (type != Texture.class && type != TextureAtlas.class
                && type != ParticleEffect.class && !fontLoaders.containsKey(type)) {
            throw new GdxRuntimeException("No loader for type: " + type.getSimpleName());
        }
        if (loaded.containsKey(path)) return;
        for (Queued queued : queue) if (queued.path.equals(path)) return;
        queue.add(new Queued(path, type));
    }

    /** setLoader */
    public synchronized <T> void a(Class<T> type, FreeTypeFontGeneratorLoader loader) {
        fontLoaders.put(type, loader);
    }

    /** update: loads the next queued asset; true once all are loaded */
    public synchronized boolean a() {
        if (!queue.isEmpty()) {
            Queued next = queue.remove(0);
            loaded.put(next.path, load(next));
        }
        return queue.isEmpty();
    }

    private Object load(Queued queued) {
        try {
            if (fontLoaders.containsKey(queued.type)) return fontLoaders.get(queued.type).load(queued.path);
            com.badlogic.gdx.c.a_2 file = com.badlogic.gdx.g.e.b(queued.path);
            if (queued.type == TextureAtlas.class) return new TextureAtlas(file);
            if (queued.type == ParticleEffect.class) return new ParticleEffect(file);
            return new Texture(file);
        } catch (RuntimeException e) {
            throw new GdxRuntimeException("Couldn't load file: " + queued.path, e);
        }
    }

    /** finishLoading */
    public void b() {
        while (!a()) {
        }
    }

    /** getProgress, 0..1 */
    public synchronized float c() {
        int total = loaded.size() + queue.size();
        return total == 0 ? 1 : loaded.size() / (float) total;
    }

    /** get */
    public synchronized <T> T a(String path, Class<T> type) {
        Object asset = loaded.get(path);
        if (asset == null) throw new GdxRuntimeException("Asset not loaded: " + path);
        return type.cast(asset);
    }

    /** isLoaded */
    public synchronized boolean c(String path) {
        return loaded.containsKey(path);
    }

    /** finishLoadingAsset: loads the queue up to and including this asset */
    public void d(String path) {
        while (!c(path) && !a()) {
        }
        if (!c(path)) throw new GdxRuntimeException("Asset not loaded: " + path);
    }

    /** unload: disposes and forgets the asset, or drops it from the queue */
    public synchronized void b(String path) {
        queue.removeIf(queued -> queued.path.equals(path));
        Object asset = loaded.remove(path);
        if (asset instanceof Disposable) ((Disposable) asset).dispose();
    }

    /** dispose: disposes and forgets every asset, loaded or queued */
    @Override
    public synchronized void dispose() {
        for (Object asset : loaded.values()) {
            if (asset instanceof Disposable) ((Disposable) asset).dispose();
        }
        loaded.clear();
        queue.clear();
    }
}
