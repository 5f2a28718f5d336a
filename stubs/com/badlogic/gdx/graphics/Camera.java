// Stand-in for libGDX's Camera, written for this project's callers.
package com.badlogic.gdx.graphics;

/** A camera. Nothing is drawn, so its combined matrix stays as made. */
public abstract class Camera {
    /** the projection-view matrix, column-major */
    public final float[] combined = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /**
     * update() leaves combined as the identity, where libGDX recomputes it from the camera's
     * position and projection.
     */
    public void update() {
    }
}
