// Stand-in for libGDX's Vector2 (obfuscated name math.k), written for this project's callers.
package com.badlogic.gdx.math;

/** A 2D point or vector: d is x, e is y. */
public class k {
    /** Zero */
    public static final k c = new k(0, 0);

    public float d;
    public float e;

    public k() {
    }

    public k(float x, float y) {
        this.d = x;
        this.e = y;
    }

    /** set */
    public k a(float x, float y) {
        this.d = x;
        this.e = y;
        return this;
    }

    @Override
    public String toString() {
        return "(" + d + "," + e + ")";
    }
}
