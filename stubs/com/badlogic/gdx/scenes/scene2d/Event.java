// Stand-in for libGDX's Event, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

/** An event fired at an actor, its target: listenerActor is the actor whose listener has it now. */
public class Event {
    public Stage stage;
    public Actor target;
    public Actor listenerActor;
    public boolean handled;
    public boolean cancelled;

    /** A listener took it. */
    public void handle() {
        handled = true;
    }

    /** Stops it and undoes what it stood for (a checkbox stays as it was). */
    public void cancel() {
        // There is no stopped flag to set, while libGDX's cancel also stops the event.
        cancelled = true;
        handled = true;
    }
}
