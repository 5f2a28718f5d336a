// Stand-in for libGDX's GL20 (obfuscated name graphics.g, reached as Gdx.gl), written for this project's callers.
package com.badlogic.gdx.graphics;

/** Nothing is drawn: clearing the screen does nothing. */
public class g {
    public void glClearColor(float red, float green, float blue, float alpha) {
    }

    public void glClear(int mask) {
    }
}
