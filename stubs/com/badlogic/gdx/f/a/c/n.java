// Stand-in for libGDX's TextureRegionDrawable, written for this project's callers.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Color;

/** A region as a drawable; its minimum size is the region's size. */
public class n extends c {
    public TextureRegion region;

    public n() {
    }

    public n(TextureRegion region) {
        a(region);
    }

    /** setRegion */
    public void a(TextureRegion newRegion) {
        region = newRegion;
        if (newRegion != null) {
            minWidth = newRegion.regionWidth;
            minHeight = newRegion.regionHeight;
        }
    }

    /** tint: a new drawable of the same region (nothing is drawn, so the colour goes unused) */
    public g a(Color color) {
        n tinted = new n(region);
        tinted.minWidth = minWidth;
        tinted.minHeight = minHeight;
        return tinted;
    }
}
