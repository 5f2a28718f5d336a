// Stand-in for libGDX's Touchable, written for this project's callers.
package com.badlogic.gdx.f.a;

/** Whether an actor takes touches; the code keeps these in ints (an actor's f_3). */
public final class i {
    /** enabled */
    public static final int a = 0;
    /** disabled */
    public static final int b = 1;
    /** childrenOnly: not the actor itself, but its children */
    public static final int c = 2;

    private i() {
    }
}
