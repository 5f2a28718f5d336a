// Stand-in for libGDX's TextButton under its real name; the work is in its obfuscated twin f.a.b.o, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

public class TextButton extends com.badlogic.gdx.f.a.b.o {
    /** TextButtonStyle under its real name; its fields are those of o.a_2. */
    public static class TextButtonStyle extends com.badlogic.gdx.f.a.b.o.a_2 {
    }

    public TextButton(String text, com.badlogic.gdx.f.a.b.o.a_2 style) {
        super(text, style);
    }
}
