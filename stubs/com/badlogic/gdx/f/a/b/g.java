// Stand-in for libGDX's Label; the work is in the real-named Label, which it extends.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class g extends com.badlogic.gdx.scenes.scene2d.ui.Label {
    /** LabelStyle: a font, b fontColor, c background. */
    public static class a_2 {
        public BitmapFont a;
        public Color b;
        public Drawable c;

        public a_2() {
        }

        public a_2(BitmapFont font, Color fontColor) {
            this.a = font;
            this.b = fontColor;
        }

        public a_2(a_2 style) {
            this.a = style.a;
            this.b = style.b == null ? null : new Color(style.b);
            this.c = style.c;
        }
    }

    public g(CharSequence text, a_2 style) {
        super(text, style);
    }
}
