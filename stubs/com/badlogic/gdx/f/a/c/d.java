// Stand-in for libGDX's ChangeListener, written for this project's callers.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/** Hears ChangeEvents (a button toggled, a slider or text field changed): a(event, actor) is changed. */
public abstract class d implements EventListener {
    /** ChangeEvent (obfuscated name f.a.c.d.a_2) */
    public static class a_2 extends Event {
    }

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof a_2)) return false;
        a((a_2) event, event.target);
        return false;
    }

    /** changed */
    public abstract void a(a_2 event, Actor actor);
}
