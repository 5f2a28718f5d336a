// Stand-in for libGDX's TextureRegionDrawable, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Color;

/** A region as a drawable; its minimum size is the region's size. */
public class TextureRegionDrawable extends BaseDrawable {
    public TextureRegion region;

    public TextureRegionDrawable() {
    }

    public TextureRegionDrawable(TextureRegion region) {
        setRegion(region);
    }

    public void setRegion(TextureRegion newRegion) {
        region = newRegion;
        if (newRegion != null) {
            minWidth = newRegion.regionWidth;
            minHeight = newRegion.regionHeight;
        }
    }

    /** A new drawable of the same region (nothing is drawn, so the colour goes unused) */
    public Drawable tint(Color color) {
        // libGDX returns a SpriteDrawable tinted with the colour; this returns a plain
        // TextureRegionDrawable.
        TextureRegionDrawable tinted = new TextureRegionDrawable(region);
        tinted.minWidth = minWidth;
        tinted.minHeight = minHeight;
        return tinted;
    }
}
