// Stand-in for libGDX's Texture, written for this project's callers.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.files.FileHandle;

/** An image's size: from a PNG file's header or from a pixmap. Nothing is uploaded or drawn. */
public class Texture implements Disposable {
    public enum TextureFilter {
        Linear
    }

    private final int width;
    private final int height;

    public Texture(Pixmap pixmap) {
        this.width = pixmap.getWidth();
        this.height = pixmap.getHeight();
    }

    /** Reads the width and height from the PNG header; any other content fails. */
    public Texture(FileHandle file) {
        byte[] bytes = file.readBytes();
        if (bytes.length < 24 || (bytes[0] & 0xff) != 0x89 || bytes[1] != 'P' || bytes[2] != 'N' || bytes[3] != 'G') {
            throw new GdxRuntimeException("Couldn't load file: " + file + " (not a PNG image)");
        }
        // The PNG IHDR width and height sit big-endian at bytes 16 and 20; libGDX instead decodes
        // the whole image, so formats it accepts, such as JPEG, fail here.
        this.width = readInt(bytes, 16);
        this.height = readInt(bytes, 20);
    }

    private static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Nothing is drawn, so nothing is filtered */
    public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
    }

    @Override
    public void dispose() {
    }
}
