// Stand-in for libGDX's ChangeListener, written for this project's callers.
package com.badlogic.gdx.f.a.c;

/** Hears ChangeEvents (a button toggled, a slider or text field changed): a(event, actor) is changed. */
public abstract class d implements com.badlogic.gdx.f.a.d {
    /** ChangeEvent (obfuscated name f.a.c.d.a_2) */
    public static class a_2 extends com.badlogic.gdx.f.a.c_2 {
    }

    @Override
    public boolean a(com.badlogic.gdx.f.a.c_2 event) {
        if (!(event instanceof a_2)) return false;
        a((a_2) event, event.c);
        return false;
    }

    /** changed */
    public abstract void a(a_2 event, com.badlogic.gdx.f.a.b_2 actor);
}
