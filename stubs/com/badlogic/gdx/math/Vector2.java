// Stand-in for libGDX's Vector2 under its real name; the work (and the x, y fields d, e) is in its obfuscated twin math.k.
package com.badlogic.gdx.math;

public class Vector2 extends k {
    public Vector2() {
    }

    public Vector2(float x, float y) {
        super(x, y);
    }

    public Vector2 set(float x, float y) {
        a(x, y);
        return this;
    }
}
