// Stand-in for libGDX's Widget: an actor with a preferred size, laid out on validate. Written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public class Widget extends Actor implements Layout {
    private boolean needsLayout = true;

    @Override
    public float getPrefWidth() {
        return 0;
    }

    @Override
    public float getPrefHeight() {
        return 0;
    }

    /**
     * Unlike libGDX's Widget, validate here never sizes the widget to its parent, as there is no
     * fillParent or layoutEnabled.
     */
    @Override
    public void validate() {
        if (!needsLayout) return;
        needsLayout = false;
        layout();
    }

    public void layout() {
    }

    @Override
    public void invalidate() {
        needsLayout = true;
    }

    @Override
    public void invalidateHierarchy() {
        invalidate();
        if (parentGroup instanceof Layout) ((Layout) parentGroup).invalidateHierarchy();
    }

    @Override
    public void pack() {
        setSize(getPrefWidth(), getPrefHeight());
        validate();
    }

    /** Nothing is drawn, debug lines neither */
    public Widget debug() {
        return this;
    }

    @Override
    protected void sizeChanged() {
        invalidate();
    }
}
