// Stand-in for libGDX's Pixmap (obfuscated name graphics.l), written for this project's callers.
package com.badlogic.gdx.graphics;

/** A pixmap's size, format and current colour; nothing is drawn into it. */
public class l implements com.badlogic.gdx.utils.g {
    /** Format (obfuscated name l.c). */
    public enum c {
        RGBA8888
    }

    private final int width;
    private final int height;
    private final c format;
    private final b color = new b();

    public l(int width, int height, c format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** setColor */
    public void a(b color) {
        this.color.a(color);
    }

    /** fill with the current colour */
    public void a() {
    }

    /** drawPixel(x, 0) with the current colour */
    public void b(int x) {
    }

    /** dispose */
    @Override
    public void d() {
    }
}
