// Stand-in for libGDX's Event, written for this project's callers.
package com.badlogic.gdx.f.a;

/** An event fired at an actor: c is the target, listenerActor the actor whose listener has it now. */
public class c_2 {
    public h stage;
    public b_2 c;
    public b_2 listenerActor;
    public boolean handled;
    public boolean cancelled;

    /** handle: a listener took it. */
    public void a() {
        handled = true;
    }

    /** cancel: stops it and undoes what it stood for (a checkbox stays as it was). */
    public void b() {
        cancelled = true;
        handled = true;
    }
}
