// Stand-in for libGDX's Color under its real name; the work is done by its obfuscated twin graphics.b.
package com.badlogic.gdx.graphics;

public class Color extends b {
    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public Color(b color) {
        super(color);
    }
}
