// Stand-in for libGDX's Pixmap under its real name; the work is done by its obfuscated twin graphics.l.
package com.badlogic.gdx.graphics;

public class Pixmap extends l {
    public enum Format {
        RGBA8888
    }

    public Pixmap(int width, int height, Format format) {
        super(width, height, l.c.valueOf(format.name()));
    }

    public void setColor(b color) {
        a(color);
    }
}
