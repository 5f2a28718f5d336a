// Stand-in for libGDX's OrthographicCamera (obfuscated name graphics.k), written for this project's callers.
package com.badlogic.gdx.graphics;

public class k extends a_2 {
    public k(float viewportWidth, float viewportHeight) {
    }

    /** setToOrtho: nothing is drawn, so the view's size is the viewport's alone */
    public void a(float viewportWidth, float viewportHeight) {
    }
}
