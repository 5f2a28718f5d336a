// Stand-in for libGDX's ScrollPane, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Shows its one widget through its bounds: the widget is at least as big as the pane (on the axes
 * that scroll, as big as it prefers) and is moved by the scroll amounts amountX and amountY (0 shows
 * the top). A drag scrolls; what lies outside the pane can't be hit.
 */
public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
    public static class ScrollPaneStyle {
        public Drawable background, vScrollKnob;
    }

    public Actor widget;
    public float amountX, amountY, maxX, maxY;
    public boolean scrollXDisabled, scrollYDisabled;
    public boolean overscrollX = true, overscrollY = true;
    public float flingTime = 1;
    private boolean dragging;

    /** The style goes unused: nothing is drawn. */
    public ScrollPane(Actor widget, ScrollPaneStyle style) {
        this(widget);
    }

    public ScrollPane(Actor widget) {
        setActor(widget);
        setSize(150, 150);
        addListener(new ClickListener() {
            private float lastX, lastY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                lastX = x;
                lastY = y;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                dragging = true;
                // Kept within 0 to maxX and 0 to maxY, unlike libGDX, where overscroll lets a drag
                // pull past either end before it springs back; overscrollX and overscrollY are
                // never read here.
                if (!scrollXDisabled) setScrollX(amountX + lastX - x);
                if (!scrollYDisabled) setScrollY(amountY + y - lastY);
                lastX = x;
                lastY = y;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                dragging = false;
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void setActor(Actor newWidget) {
        if (widget == this) throw new IllegalArgumentException("widget cannot be the scroll pane.");
        if (widget != null) super.removeActor(widget, true);
        widget = newWidget;
        if (newWidget != null) addActor(newWidget);
    }

    public void setWidget(Actor newWidget) {
        setActor(newWidget);
    }

    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        if (actor != widget) return false;
        setActor(null);
        return true;
    }

    public void setScrollingDisabled(boolean x, boolean y) {
        scrollXDisabled = x;
        scrollYDisabled = y;
        invalidate();
    }

    public void setScrollX(float pixels) {
        amountX = Math.max(0, Math.min(maxX, pixels));
        // The widget moves at once, unlike libGDX, where smooth scrolling eases the shown position
        // toward the new amount over the next frames.
        place();
    }

    public void setScrollY(float pixels) {
        amountY = Math.max(0, Math.min(maxY, pixels));
        place();
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isPanning() {
        return dragging;
    }

    public boolean isFlinging() {
        // Always false, unlike libGDX, where a released drag keeps the pane scrolling for up to
        // flingTime seconds.
        return false;
    }

    private float prefOf(boolean width) {
        if (widget instanceof Layout) return width ? ((Layout) widget).getPrefWidth() : ((Layout) widget).getPrefHeight();
        return widget == null ? 0 : width ? widget.width : widget.height;
    }

    @Override
    public float getPrefWidth() {
        return prefOf(true);
    }

    @Override
    public float getPrefHeight() {
        return prefOf(false);
    }

    @Override
    public void layout() {
        if (widget == null) return;
        float width = scrollXDisabled ? this.width : Math.max(this.width, prefOf(true));
        float height = scrollYDisabled ? this.height : Math.max(this.height, prefOf(false));
        widget.setSize(width, height);
        maxX = width - this.width;
        maxY = height - this.height;
        amountX = Math.max(0, Math.min(maxX, amountX));
        amountY = Math.max(0, Math.min(maxY, amountY));
        place();
        if (widget instanceof Layout) ((Layout) widget).validate();
    }

    private void place() {
        if (widget != null) widget.setPosition(-amountX, height - widget.height + amountY);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (x < 0 || x >= width || y < 0 || y >= height) return null;
        return super.hit(x, y, touchable);
    }

    /** Removes the actions, listeners and the widget */
    @Override
    public void clear() {
        super.clear();
        widget = null;
    }
}
