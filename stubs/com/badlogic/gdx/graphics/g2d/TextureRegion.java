// Stand-in for libGDX's TextureRegion; its obfuscated twin g2d.p extends it. Written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

/** A part of a texture: z is the texture, E x F the region's size in pixels. */
public class TextureRegion {
    public com.badlogic.gdx.graphics.n z;
    public int E;
    public int F;

    public TextureRegion(com.badlogic.gdx.graphics.n texture) {
        this(texture, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(com.badlogic.gdx.graphics.n texture, int width, int height) {
        this.z = texture;
        this.E = width;
        this.F = height;
    }

    public TextureRegion(TextureRegion region) {
        this(region.z, region.E, region.F);
    }
}
