// Stand-in for libGDX's TextureRegion, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** A part of a texture: regionWidth x regionHeight pixels of it. */
public class TextureRegion {
    /**
     * Only the size is kept, while libGDX's region also keeps its x, y and u, v in the texture.
     */
    public Texture texture;
    public int regionWidth;
    public int regionHeight;
    /** The atlas region's name (AtlasRegion.name); null for a region not read from an atlas. */
    public String name;

    public TextureRegion(Texture texture) {
        this(texture, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int width, int height) {
        this.texture = texture;
        this.regionWidth = width;
        this.regionHeight = height;
    }

    public TextureRegion(TextureRegion region) {
        this(region.texture, region.regionWidth, region.regionHeight);
    }
}
