// Stand-in for libGDX's Button under its real name; the work is in its obfuscated twin f.a.b.a_2, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Button extends com.badlogic.gdx.f.a.b.a_2 {
    /** ButtonStyle under its real name: up, down and disabled here, the obfuscated fields in a_2.a_3. */
    public static class ButtonStyle extends com.badlogic.gdx.f.a.b.a_2.a_3 {
        public Drawable up, down, disabled;

        @Override
        public Drawable background() {
            return up != null ? up : a;
        }
    }

    public Button(Drawable up, Drawable down) {
        super(up, down);
    }
}
