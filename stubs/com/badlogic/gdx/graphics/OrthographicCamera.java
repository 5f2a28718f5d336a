// Stand-in for libGDX's OrthographicCamera, written for this project's callers.
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
    /**
     * The viewport size is ignored, where libGDX stores it and sets an orthographic projection.
     */
    public OrthographicCamera(float viewportWidth, float viewportHeight) {
    }

    /** Nothing is drawn, so the view's size is the viewport's alone */
    public void setToOrtho(float viewportWidth, float viewportHeight) {
    }
}
