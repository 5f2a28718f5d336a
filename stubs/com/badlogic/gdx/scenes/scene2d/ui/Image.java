// Stand-in for libGDX's Image, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** Shows a drawable; its preferred size is the drawable's minimum size. */
public class Image extends Widget {
    public Drawable drawable;

    public Image() {
    }

    public Image(TextureRegion region) {
        this(region == null ? null : new TextureRegionDrawable(region));
    }

    public Image(Drawable drawable) {
        setDrawable(drawable);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setDrawable(Drawable newDrawable) {
        if (drawable == newDrawable) return;
        // libGDX invalidates only when the new drawable's minimum size differs; this stub always
        // invalidates.
        drawable = newDrawable;
        invalidateHierarchy();
    }

    /** Nothing is drawn, so how the drawable fills the image changes nothing */
    public void setScaling(Scaling newScaling) {
    }

    @Override
    public float getPrefWidth() {
        return drawable == null ? 0 : drawable.getMinWidth();
    }

    @Override
    public float getPrefHeight() {
        return drawable == null ? 0 : drawable.getMinHeight();
    }
}
