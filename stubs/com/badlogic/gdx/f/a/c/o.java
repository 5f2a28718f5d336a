// Stand-in for libGDX's TiledDrawable, written for this project's callers.
package com.badlogic.gdx.f.a.c;

/** A region repeated over the area it is drawn in. */
public class o extends n {
    public o(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        super(region);
    }
}
