// Stand-in for libGDX's Image, written for this project's callers; its obfuscated twin f.a.b.f extends it.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Scaling;

/** Shows a drawable; its preferred size is the drawable's minimum size. */
public class Image extends Widget {
    public com.badlogic.gdx.f.a.c.g drawable;

    public Image() {
    }

    public Image(TextureRegion region) {
        this(region == null ? null : new com.badlogic.gdx.f.a.c.n(region));
    }

    public Image(com.badlogic.gdx.f.a.c.g drawable) {
        a(drawable);
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** setDrawable */
    public void a(com.badlogic.gdx.f.a.c.g newDrawable) {
        if (drawable == newDrawable) return;
        drawable = newDrawable;
        invalidateHierarchy();
    }

    public void setDrawable(com.badlogic.gdx.f.a.c.g newDrawable) {
        a(newDrawable);
    }

    /** invalidateHierarchy */
    public void m() {
        invalidateHierarchy();
    }

    /** setScaling: nothing is drawn, so how the drawable fills the image changes nothing */
    public void a(Scaling newScaling) {
    }

    @Override
    public float getPrefWidth() {
        return drawable == null ? 0 : drawable.getMinWidth();
    }

    @Override
    public float getPrefHeight() {
        return drawable == null ? 0 : drawable.f();
    }
}
