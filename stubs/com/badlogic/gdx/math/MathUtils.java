// Stand-in for libGDX's MathUtils, written for this project's callers.
package com.badlogic.gdx.math;

public class MathUtils {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
