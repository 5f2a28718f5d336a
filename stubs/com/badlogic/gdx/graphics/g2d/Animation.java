// Stand-in for libGDX's Animation, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

/** Key frames shown one after another, 1/30 s each, looping. */
public class Animation<T> {
    private static final float FRAME_DURATION = 1 / 30f;
    private final T[] keyFrames;

    public Animation(T[] keyFrames) {
        this.keyFrames = keyFrames;
    }

    /** getKeyFrame at the state time, in seconds */
    public T getKeyFrame(float stateTime) {
        // Always loops, while libGDX's default NORMAL play mode stays on the last frame.
        return keyFrames[(int) (stateTime / FRAME_DURATION) % keyFrames.length];
    }
}
