// Stand-in for libGDX's ScrollPane, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Shows its one widget through its bounds: the widget is at least as big as the pane (on the axes
 * that scroll, as big as it prefers) and is moved by the scroll amounts D (x) and amountY (0 shows
 * the top). H is the largest x amount. A drag scrolls; what lies outside the pane can't be hit.
 */
public class j extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
    /** ScrollPaneStyle: a background, f vScrollKnob. */
    public static class a_2 {
        public Drawable a, f;
    }

    public Actor widget;
    public float D, amountY, H, maxY;
    public boolean scrollXDisabled, scrollYDisabled;
    public boolean X = true, Y = true;
    public float Z = 1;
    private boolean dragging;

    /** The style goes unused: nothing is drawn. */
    public j(Actor widget, a_2 style) {
        this(widget);
    }

    public j(Actor widget) {
        e(widget);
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
                if (!scrollXDisabled) i(D + lastX - x);
                if (!scrollYDisabled) j(amountY + y - lastY);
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

    /** setActor */
    public void e(Actor newWidget) {
        if (widget == this) throw new IllegalArgumentException("widget cannot be the scroll pane.");
        if (widget != null) super.removeActor(widget, true);
        widget = newWidget;
        if (newWidget != null) addActor(newWidget);
    }

    /** setWidget */
    public void f(Actor newWidget) {
        e(newWidget);
    }

    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        if (actor != widget) return false;
        e(null);
        return true;
    }

    /** setScrollingDisabled */
    public void b(boolean x, boolean y) {
        scrollXDisabled = x;
        scrollYDisabled = y;
        invalidate();
    }

    public void setScrollingDisabled(boolean x, boolean y) {
        b(x, y);
    }

    /** setScrollX */
    public void i(float pixels) {
        D = Math.max(0, Math.min(H, pixels));
        place();
    }

    /** setScrollY */
    public void j(float pixels) {
        amountY = Math.max(0, Math.min(maxY, pixels));
        place();
    }

    /** isDragging */
    public boolean e_() {
        return dragging;
    }

    /** isPanning */
    public boolean y() {
        return dragging;
    }

    /** isFlinging */
    public boolean A() {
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
        H = width - this.width;
        maxY = height - this.height;
        D = Math.max(0, Math.min(H, D));
        amountY = Math.max(0, Math.min(maxY, amountY));
        place();
        if (widget instanceof Layout) ((Layout) widget).validate();
    }

    private void place() {
        if (widget != null) widget.setPosition(-D, height - widget.height + amountY);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (x < 0 || x >= width || y < 0 || y >= height) return null;
        return super.hit(x, y, touchable);
    }

    /** clear: actions, listeners and the widget */
    @Override
    public void clear() {
        super.clear();
        widget = null;
    }
}
