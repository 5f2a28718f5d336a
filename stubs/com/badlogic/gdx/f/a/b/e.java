// Stand-in for libGDX's Container, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/** Holds one actor, centred at its preferred size, or filling the container after t(). */
public class e<T extends b_2> extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
    public T actor;
    public com.badlogic.gdx.f.a.c.g background;
    public boolean fill;

    public e(T actor) {
        this.actor = actor;
        if (actor != null) c(actor);
        c(getPrefWidth(), getPrefHeight());
    }

    /** background */
    public e<T> a(com.badlogic.gdx.f.a.c.g drawable) {
        background = drawable;
        invalidateHierarchy();
        return this;
    }

    /** fill */
    public e<T> t() {
        fill = true;
        invalidate();
        return this;
    }

    private float pref(boolean width) {
        float size = actor instanceof Layout ? width ? ((Layout) actor).getPrefWidth() : ((Layout) actor).getPrefHeight()
                : actor == null ? 0 : width ? actor.k_2 : actor.l_2;
        if (background == null) return size;
        return Math.max(size, width ? background.getMinWidth() : background.f());
    }

    @Override
    public float getPrefWidth() {
        return pref(true);
    }

    @Override
    public float getPrefHeight() {
        return pref(false);
    }

    @Override
    public void layout() {
        if (actor == null) return;
        float width = fill ? k_2 : Math.min(k_2, pref(true)), height = fill ? l_2 : Math.min(l_2, pref(false));
        actor.a((k_2 - width) / 2, (l_2 - height) / 2, width, height);
        if (actor instanceof Layout) ((Layout) actor).validate();
    }
}
