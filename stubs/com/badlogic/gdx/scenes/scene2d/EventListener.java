// Stand-in for libGDX's EventListener, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

public interface EventListener {
    /** True if the listener took the event. */
    boolean handle(Event event);
}
