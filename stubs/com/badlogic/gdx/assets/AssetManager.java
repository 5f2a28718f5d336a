// Stand-in for libGDX's AssetManager, written for this project's callers.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;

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
public class AssetManager implements Disposable {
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

    public synchronized <T> void load(String path, Class<T> type) {
        load(path, type, null);
    }

    /** load, with texture parameters (their filters go unused: nothing is drawn) */
    public synchronized <T> void load(String path, Class<T> type, TextureLoader.TextureParameter parameter) {
        if (type != Texture.class && type != TextureAtlas.class
                && type != ParticleEffect.class && !fontLoaders.containsKey(type)) {
            throw new GdxRuntimeException("No loader for type: " + type.getSimpleName());
        }
        // A path that is already loaded or queued is skipped whatever its type, and no reference
        // count is kept, unlike libGDX, which counts every load and rejects the same path under
        // another type.
        if (loaded.containsKey(path)) return;
        for (Queued queued : queue) if (queued.path.equals(path)) return;
        queue.add(new Queued(path, type));
    }

    public synchronized <T> void setLoader(Class<T> type, FreeTypeFontGeneratorLoader loader) {
        fontLoaders.put(type, loader);
    }

    /** Loads the next queued asset; true once all are loaded */
    public synchronized boolean update() {
        // Each call loads exactly one asset, synchronously on the caller's thread, whereas
        // libGDX's update() hands the loading to background tasks.
        if (!queue.isEmpty()) {
            Queued next = queue.remove(0);
            loaded.put(next.path, load(next));
        }
        return queue.isEmpty();
    }

    private Object load(Queued queued) {
        try {
            if (fontLoaders.containsKey(queued.type)) return fontLoaders.get(queued.type).load(queued.path);
            FileHandle file = Gdx.files.internal(queued.path);
            if (queued.type == TextureAtlas.class) return new TextureAtlas(file);
            if (queued.type == ParticleEffect.class) return new ParticleEffect(file);
            return new Texture(file);
        } catch (RuntimeException e) {
            throw new GdxRuntimeException("Couldn't load file: " + queued.path, e);
        }
    }

    public void finishLoading() {
        while (!update()) {
        }
    }

    /** getProgress, 0..1 */
    public synchronized float getProgress() {
        int total = loaded.size() + queue.size();
        return total == 0 ? 1 : loaded.size() / (float) total;
    }

    public synchronized <T> T get(String path, Class<T> type) {
        Object asset = loaded.get(path);
        if (asset == null) throw new GdxRuntimeException("Asset not loaded: " + path);
        return type.cast(asset);
    }

    public synchronized boolean isLoaded(String path) {
        return loaded.containsKey(path);
    }

    /** Loads the queue up to and including this asset */
    public void finishLoadingAsset(String path) {
        while (!isLoaded(path) && !update()) {
        }
        if (!isLoaded(path)) throw new GdxRuntimeException("Asset not loaded: " + path);
    }

    /** Disposes and forgets the asset, or drops it from the queue */
    public synchronized void unload(String path) {
        // The first unload disposes the asset at once, with no reference count, unlike libGDX,
        // which disposes only when the asset's count drops to zero.
        queue.removeIf(queued -> queued.path.equals(path));
        Object asset = loaded.remove(path);
        if (asset instanceof Disposable) ((Disposable) asset).dispose();
    }

    /** Disposes and forgets every asset, loaded or queued */
    @Override
    public synchronized void dispose() {
        for (Object asset : loaded.values()) {
            if (asset instanceof Disposable) ((Disposable) asset).dispose();
        }
        loaded.clear();
        queue.clear();
    }
}
