// Stand-in for libGDX's Vector2, written for this project's callers.
package com.badlogic.gdx.math;

/** A 2D point or vector. */
public class Vector2 {
    public static final Vector2 Zero = new Vector2(0, 0);

    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
