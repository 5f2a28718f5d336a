// Stand-in for libGDX's Pixmap (obfuscated name graphics.l), written for this project's callers.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

/** A pixmap's size; nothing is drawn into it. */
public class l implements Disposable {
    /** Format (obfuscated name l.c). */
    public enum c {
        RGBA8888
    }

    private final int width;
    private final int height;

    public l(int width, int height, c format) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** setColor, for the fills and pixels, which are not drawn */
    public void a(b color) {
    }

    /** fill with the current colour */
    public void a() {
    }

    /** drawPixel(x, 0) with the current colour */
    public void b(int x) {
    }

    /** dispose */
    @Override
    public void dispose() {
    }
}
