// Stand-in for libGDX's Skin, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named resources: regions (also those of the atlases added), textures, drawables, fonts. A
 * drawable asked for by a name that only has a region or texture is made from it, once.
 */
public class Skin implements Disposable {
    private final Map<Class<?>, Map<String, Object>> resources = new HashMap<>();
    private final List<TextureAtlas> atlases = new ArrayList<>();

    public Skin() {
    }

    public Skin(TextureAtlas atlas) {
        addRegions(atlas);
    }

    /** The atlas's regions by their names */
    public void addRegions(TextureAtlas atlas) {
        // The atlas is kept and searched by name at lookup time, unlike libGDX, which adds each
        // region at once and names indexed ones name_index; here an earlier atlas wins over a
        // later one.
        atlases.add(atlas);
    }

    /** The kind a resource is kept under: regions, textures and drawables each share one. */
    private static Class<?> kind(Class<?> type) {
        if (TextureRegion.class.isAssignableFrom(type)) return TextureRegion.class;
        if (Texture.class.isAssignableFrom(type)) return Texture.class;
        if (Drawable.class.isAssignableFrom(type)) return Drawable.class;
        return type;
    }

    public void add(String name, Object resource, Class<?> type) {
        if (name == null || resource == null) throw new IllegalArgumentException("name and resource cannot be null.");
        resources.computeIfAbsent(kind(type), key -> new HashMap<>()).put(name, resource);
    }

    /** Adds the resource under its own type */
    public void add(String name, Object resource) {
        add(name, resource, resource.getClass());
    }

    private Object find(String name, Class<?> type) {
        Map<String, Object> named = resources.get(kind(type));
        Object found = named == null ? null : named.get(name);
        if (found == null && kind(type) == TextureRegion.class) {
            for (TextureAtlas atlas : atlases) {
                if ((found = atlas.findRegion(name)) != null) break;
            }
        }
        return type.isInstance(found) ? found : null;
    }

    /** Throws when there is none. */
    public <T> T get(String name, Class<T> type) {
        T found = optional(name, type);
        if (found == null) throw new GdxRuntimeException("No " + type.getName() + " registered with name: " + name);
        return found;
    }

    /** Null when there is none. */
    public <T> T optional(String name, Class<T> type) {
        // A texture is wrapped into a region here, unlike libGDX, whose optional only returns what
        // was added. Its get(name, Drawable.class) also builds a drawable from a region, which
        // this get does not.
        if (type == TextureRegion.class) return type.cast(region(name));
        return type.cast(find(name, type));
    }

    public BitmapFont getFont(String name) {
        return get(name, BitmapFont.class);
    }

    private TextureRegion region(String name) {
        Object region = find(name, TextureRegion.class);
        if (region == null) {
            Texture texture = (Texture) find(name, Texture.class);
            if (texture == null) return null;
            region = new TextureRegion(texture);
        }
        if (!(region instanceof TextureRegion)) region = new TextureRegion((TextureRegion) region);
        add(name, region, TextureRegion.class);
        return (TextureRegion) region;
    }

    public TextureRegion getRegion(String name) {
        TextureRegion region = region(name);
        if (region == null) throw new GdxRuntimeException("No TextureRegion registered with name: " + name);
        return region;
    }

    public Drawable getDrawable(String name) {
        Drawable drawable = (Drawable) find(name, Drawable.class);
        if (drawable != null) return drawable;
        TextureRegion region = region(name);
        if (region == null) {
            throw new GdxRuntimeException("No Drawable, NinePatch, TextureRegion, Texture or Sprite registered with name: " + name);
        }
        TextureRegionDrawable made = new TextureRegionDrawable(region);
        made.name = name;
        add(name, made, Drawable.class);
        return made;
    }

    @Override
    public void dispose() {
        // Only forgets the resources, unlike libGDX, whose Skin also disposes its atlases and
        // every Disposable resource.
        resources.clear();
        atlases.clear();
    }
}
