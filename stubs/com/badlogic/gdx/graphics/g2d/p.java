// Stand-in for libGDX's TextureRegion (obfuscated name g2d.p); the work is in TextureRegion, which it extends.
package com.badlogic.gdx.graphics.g2d;

public class p extends TextureRegion {
    /** The atlas region's name (AtlasRegion.name); null for a region not read from an atlas. */
    public String name;

    public p(com.badlogic.gdx.graphics.n texture) {
        super(texture);
    }

    public p(com.badlogic.gdx.graphics.n texture, int width, int height) {
        super(texture, width, height);
    }

    public p(TextureRegion region) {
        super(region);
    }
}
