// Stand-in for libGDX's Camera (obfuscated name graphics.a_2), written for this project's callers.
package com.badlogic.gdx.graphics;

/** A camera. Nothing is drawn, so its matrix f stays as made. */
public abstract class a_2 {
    /** combined projection-view matrix, column-major */
    public final float[] f = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /** update */
    public void b() {
    }
}
