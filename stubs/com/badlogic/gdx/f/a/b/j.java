// Stand-in for libGDX's ScrollPane, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/**
 * Shows its one widget through its bounds: the widget is at least as big as the pane (on the axes
 * that scroll, as big as it prefers) and is moved by the scroll amounts D (x) and amountY (0 shows
 * the top). H is the largest x amount. A drag scrolls; what lies outside the pane can't be hit.
 */
public class j extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
    /** ScrollPaneStyle: a background, f vScrollKnob. */
    public static class a_2 {
        public com.badlogic.gdx.f.a.c.g a, f;
    }

    public b_2 widget;
    public float D, amountY, H, maxY;
    public boolean scrollXDisabled, scrollYDisabled;
    public boolean X = true, Y = true;
    public float Z = 1;
    private boolean dragging;

    /** The style goes unused: nothing is drawn. */
    public j(b_2 widget, a_2 style) {
        this(widget);
    }

    public j(b_2 widget) {
        e(widget);
        c(150, 150);
        a(new com.badlogic.gdx.f.a.c.e() {
            private float lastX, lastY;

            @Override
            public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                lastX = x;
                lastY = y;
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
                dragging = true;
                if (!scrollXDisabled) i(D + lastX - x);
                if (!scrollYDisabled) j(amountY + y - lastY);
                lastX = x;
                lastY = y;
            }

            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                dragging = false;
                super.b(event, x, y, pointer, button);
            }
        });
    }

    /** setActor */
    public void e(b_2 newWidget) {
        if (widget == this) throw new IllegalArgumentException("widget cannot be the scroll pane.");
        if (widget != null) super.removeActor(widget, true);
        widget = newWidget;
        if (newWidget != null) c(newWidget);
    }

    /** setWidget */
    public void f(b_2 newWidget) {
        e(newWidget);
    }

    @Override
    public boolean removeActor(b_2 actor, boolean unfocus) {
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
        return widget == null ? 0 : width ? widget.k_2 : widget.l_2;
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
        float width = scrollXDisabled ? k_2 : Math.max(k_2, prefOf(true));
        float height = scrollYDisabled ? l_2 : Math.max(l_2, prefOf(false));
        widget.c(width, height);
        H = width - k_2;
        maxY = height - l_2;
        D = Math.max(0, Math.min(H, D));
        amountY = Math.max(0, Math.min(maxY, amountY));
        place();
        if (widget instanceof Layout) ((Layout) widget).validate();
    }

    private void place() {
        if (widget != null) widget.a(-D, l_2 - widget.l_2 + amountY);
    }

    @Override
    public b_2 hit(float x, float y, boolean touchable) {
        if (x < 0 || x >= k_2 || y < 0 || y >= l_2) return null;
        return super.hit(x, y, touchable);
    }

    /** clear: actions, listeners and the widget */
    @Override
    public void g() {
        super.g();
        widget = null;
    }
}
