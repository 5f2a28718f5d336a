// Stand-in for libGDX's MathUtils (obfuscated name math.e), written for this project's callers.
package com.badlogic.gdx.math;

public class e {
    /** clamp */
    public static float a(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
