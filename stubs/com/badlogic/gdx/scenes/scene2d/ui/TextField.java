// Stand-in for libGDX's TextField under its real name; the work is in its obfuscated twin f.a.b.p, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.f.a.b.p;

public class TextField extends p {
    /** TextFieldFilter: a(character) says whether the character may be typed. */
    public interface TextFieldFilter {
        boolean a(char character);
    }

    /** TextFieldListener under its real name: keyTyped, reached through p.f's a(field, character). */
    public interface TextFieldListener extends p.f {
        void keyTyped(TextField textField, char character);

        @Override
        default void a(p textField, char character) {
            keyTyped((TextField) textField, character);
        }
    }

    /** TextFieldStyle under its real name; its fields are those of p.g. */
    public static class TextFieldStyle extends p.g {
    }

    public TextField(String text, p.g style) {
        super(text, style);
    }
}
