// Stand-in for libGDX's WidgetGroup: a group that lays out its children on validate. Written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.Group;

/** With fillParent the group takes its parent's size (the stage's, for a child of the root). */
public class WidgetGroup extends Group implements Layout {
    public boolean fillParent;
    private boolean needsLayout = true;
    private float laidOutWidth = -1, laidOutHeight = -1;

    @Override
    public float getPrefWidth() {
        return 0;
    }

    @Override
    public float getPrefHeight() {
        return 0;
    }

    @Override
    public void validate() {
        if (fillParent && parentGroup != null) {
            boolean onRoot = actorStage != null && parentGroup == actorStage.root;
            setSize(onRoot ? actorStage.viewport.worldWidth : parentGroup.width, onRoot ? actorStage.viewport.worldHeight : parentGroup.height);
        }
        // Unlike libGDX's WidgetGroup, a layout that invalidates itself is not laid out again at
        // once here; it waits for the next validate.
        if (!needsLayout && laidOutWidth == width && laidOutHeight == height) return;
        needsLayout = false;
        laidOutWidth = width;
        laidOutHeight = height;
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

    @Override
    protected void sizeChanged() {
        invalidate();
    }

    @Override
    public void childrenChanged() {
        invalidateHierarchy();
    }
}
