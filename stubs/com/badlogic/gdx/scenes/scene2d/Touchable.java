// Stand-in for libGDX's Touchable, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

/** Whether an actor takes touches; the code keeps these in ints (an actor's touchable). */
public final class Touchable {
    /**
     * Plain int constants here, while libGDX's Touchable is an enum.
     */
    public static final int enabled = 0;
    public static final int disabled = 1;
    /** Not the actor itself, but its children */
    public static final int childrenOnly = 2;

    private Touchable() {
    }
}
