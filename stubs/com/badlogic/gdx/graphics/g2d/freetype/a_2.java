// Stand-in for libGDX's FreeTypeFontGenerator (obfuscated name freetype.a_2), written for this project's callers.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.graphics.g2d.c;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;

/** Makes fonts of the parameter's size from a .ttf file, which must exist. */
public class a_2 implements Disposable {
    /** FreeTypeFontParameter (obfuscated name a_2.b). */
    public static class b {
        /** size in pixels */
        public int a = 16;
        /** colour */
        public com.badlogic.gdx.graphics.b d;
        /** shadowOffsetX */
        public int k;
        /** shadowOffsetY */
        public int l;
        /** shadowColor */
        public com.badlogic.gdx.graphics.b m;
        /** minFilter */
        public com.badlogic.gdx.graphics.n.a_2 u;
        /** magFilter */
        public com.badlogic.gdx.graphics.n.a_2 v;
    }

    public a_2(com.badlogic.gdx.c.a_2 file) {
        if (!file.exists()) throw new GdxRuntimeException("Couldn't load font file: " + file);
    }

    /** generateFont */
    public c a(b parameter) {
        return new c(parameter.a);
    }

    /** dispose */
    @Override
    public void dispose() {
    }
}
