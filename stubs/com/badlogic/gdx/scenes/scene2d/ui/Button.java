// Stand-in for libGDX's Button under its real name; the work is in its obfuscated twin f.a.b.a_2, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.f.a.c.g;

public class Button extends com.badlogic.gdx.f.a.b.a_2 {
    /** ButtonStyle under its real name: up, down and disabled here, the obfuscated fields in a_2.a_3. */
    public static class ButtonStyle extends com.badlogic.gdx.f.a.b.a_2.a_3 {
        public g up, down, disabled;

        @Override
        public g background() {
            return up != null ? up : a;
        }
    }

    public Button(g up, g down) {
        super(up, down);
    }
}
