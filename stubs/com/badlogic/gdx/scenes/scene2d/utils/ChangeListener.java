// Stand-in for libGDX's ChangeListener, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/** Hears ChangeEvents (a button toggled, a slider or text field changed) through changed. */
public abstract class ChangeListener implements EventListener {
    public static class ChangeEvent extends Event {
    }

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof ChangeEvent)) return false;
        changed((ChangeEvent) event, event.target);
        return false;
    }

    public abstract void changed(ChangeEvent event, Actor actor);
}
