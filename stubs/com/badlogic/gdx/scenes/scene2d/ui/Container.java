// Stand-in for libGDX's Container, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** Holds one actor, centred at its preferred size, or filling the container after fill(). */
public class Container<T extends Actor> extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup {
    public T actor;
    public Drawable background;
    public boolean fill;

    public Container(T actor) {
        this.actor = actor;
        if (actor != null) addActor(actor);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public Container<T> background(Drawable drawable) {
        // libGDX also pads the actor by the drawable's borders; in this stub the background only
        // raises the preferred size.
        background = drawable;
        invalidateHierarchy();
        return this;
    }

    public Container<T> fill() {
        fill = true;
        invalidate();
        return this;
    }

    private float pref(boolean width) {
        float size = actor instanceof Layout ? width ? ((Layout) actor).getPrefWidth() : ((Layout) actor).getPrefHeight()
                : actor == null ? 0 : width ? actor.width : actor.height;
        if (background == null) return size;
        return Math.max(size, width ? background.getMinWidth() : background.getMinHeight());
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
        float width = fill ? this.width : Math.min(this.width, pref(true)), height = fill ? this.height : Math.min(this.height, pref(false));
        actor.setBounds((this.width - width) / 2, (this.height - height) / 2, width, height);
        if (actor instanceof Layout) ((Layout) actor).validate();
    }
}
