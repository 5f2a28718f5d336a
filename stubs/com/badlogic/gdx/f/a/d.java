// Stand-in for libGDX's EventListener, written for this project's callers.
package com.badlogic.gdx.f.a;

public interface d {
    /** handle: true if the listener took the event. */
    boolean a(c_2 event);
}
