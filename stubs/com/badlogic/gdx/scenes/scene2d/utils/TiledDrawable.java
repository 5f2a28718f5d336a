// Stand-in for libGDX's TiledDrawable, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.utils;

/** A region repeated over the area it is drawn in. */
public class TiledDrawable extends TextureRegionDrawable {
    public TiledDrawable(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        super(region);
    }
}
