// Stand-in for libGDX's TextButton, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** A button holding a Label (V) with its text; x_4 is its style. */
public class o extends com.badlogic.gdx.f.a.b.a_2 {
    /** TextButtonStyle: r font, s fontColor, x disabledFontColor. */
    public static class a_2 extends com.badlogic.gdx.f.a.b.a_2.a_3 {
        public BitmapFont r;
        public Color s, x;

        public a_2() {
        }
    }

    public g V;
    public a_2 x_4;

    public o(String text, a_2 style) {
        super(style);
        V = new g(text, new g.a_2(style.r, style.s));
        V.b(com.badlogic.gdx.utils.Align.center);
        e(V).i().e();
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** setStyle; the label takes the style's font. */
    @Override
    public void a(com.badlogic.gdx.f.a.b.a_2.a_3 newStyle) {
        if (!(newStyle instanceof a_2)) throw new IllegalArgumentException("style must be a TextButtonStyle.");
        super.a(newStyle);
        x_4 = (a_2) newStyle;
        if (V != null) V.a(new g.a_2(x_4.r, x_4.s));
    }

    /** setText */
    public void a(String text) {
        V.a(text);
    }

    /** getLabelCell */
    public c<g> F() {
        for (int index = 0; index < this.F.size; index++) {
            if (this.F.get(index).actor == V) return this.F.get(index);
        }
        return null;
    }

    @Override
    public String toString() {
        return actorName != null ? actorName : "TextButton: " + V.getText();
    }
}
