// Stand-in for libGDX's GL20, written for this project's callers.
package com.badlogic.gdx.graphics;

/** Nothing is drawn: clearing the screen does nothing. */
public class GL20 {
    public void glClearColor(float red, float green, float blue, float alpha) {
    }

    public void glClear(int mask) {
    }
}
