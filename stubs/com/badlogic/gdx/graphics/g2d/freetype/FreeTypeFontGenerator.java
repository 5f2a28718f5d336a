// Stand-in for libGDX's FreeTypeFontGenerator, written for this project's callers.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.files.FileHandle;

/** Makes fonts of the parameter's size from a .ttf file, which must exist. */
public class FreeTypeFontGenerator implements Disposable {
    public static class FreeTypeFontParameter {
        /** size in pixels */
        public int size = 16;
        /** colour */
        public Color color;
        public int shadowOffsetX;
        public int shadowOffsetY;
        public Color shadowColor;
        public Texture.TextureFilter minFilter;
        public Texture.TextureFilter magFilter;
    }

    public FreeTypeFontGenerator(FileHandle file) {
        if (!file.exists()) throw new GdxRuntimeException("Couldn't load font file: " + file);
    }

    /**
     * Uses only the size and ignores the colour, shadow and filters, while libGDX renders the
     * glyphs from the .ttf with them.
     */
    public BitmapFont generateFont(FreeTypeFontParameter parameter) {
        return new BitmapFont(parameter.size);
    }

    @Override
    public void dispose() {
    }
}
