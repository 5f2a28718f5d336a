// Stand-in for libGDX's TextButton, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** A button holding a Label (V) with its text; x_4 is its style. */
public class o extends com.badlogic.gdx.f.a.b.a_2 {
    /** TextButtonStyle: r font, s fontColor, x disabledFontColor. */
    public static class a_2 extends com.badlogic.gdx.f.a.b.a_2.a_3 {
        public BitmapFont r;
        public Color s, x;

        public a_2() {
        }
    }

    public Label V;
    public a_2 x_4;

    public o(String text, a_2 style) {
        super(style);
        V = new Label(text, new Label.LabelStyle(style.r, style.s));
        V.setAlignment(com.badlogic.gdx.utils.Align.center);
        add(V).expand().fill();
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** setStyle; the label takes the style's font. */
    @Override
    public void a(com.badlogic.gdx.f.a.b.a_2.a_3 newStyle) {
        if (!(newStyle instanceof a_2)) throw new IllegalArgumentException("style must be a TextButtonStyle.");
        super.a(newStyle);
        x_4 = (a_2) newStyle;
        if (V != null) V.setStyle(new Label.LabelStyle(x_4.r, x_4.s));
    }

    /** setText */
    public void a(String text) {
        V.setText(text);
    }

    /** getLabelCell */
    public Cell<Label> F() {
        for (int index = 0; index < this.cells.size; index++) {
            if (this.cells.get(index).actor == V) return this.cells.get(index);
        }
        return null;
    }

    @Override
    public String toString() {
        return actorName != null ? actorName : "TextButton: " + V.getText();
    }
}
