// Stand-in for libGDX's OrthographicCamera (obfuscated name graphics.k), written for this project's callers.
package com.badlogic.gdx.graphics;

public class k extends a_2 {
    public k(float viewportWidth, float viewportHeight) {
        a(viewportWidth, viewportHeight);
    }

    /** setToOrtho: the viewport becomes w x h units */
    public void a(float viewportWidth, float viewportHeight) {
        j = viewportWidth;
        k = viewportHeight;
    }
}
