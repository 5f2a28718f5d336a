// Stand-in for libGDX's Pixmap, written for this project's callers.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

/** A pixmap's size; nothing is drawn into it. */
public class Pixmap implements Disposable {
    public enum Format {
        RGBA8888
    }

    private final int width;
    private final int height;

    /**
     * The format is ignored and no pixel memory is allocated, unlike libGDX.
     */
    public Pixmap(int width, int height, Format format) {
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
    public void setColor(Color color) {
    }

    /** fill with the current colour */
    public void fill() {
    }

    /** drawPixel(x, 0) with the current colour */
    public void drawPixel(int x) {
    }

    @Override
    public void dispose() {
    }
}
