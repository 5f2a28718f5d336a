// Stand-in for libGDX's CheckBox, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** A text button showing a box image z (its cell A) before the label; u is whether it is checked. */
public class d extends o {
    /** CheckBoxStyle: m checkboxOn, n checkboxOff, and the text button's fields. */
    public static class a_2 extends o.a_2 {
        public Drawable m, n;

        public a_2() {
        }

        public a_2(Drawable checkboxOff, Drawable checkboxOn,
                BitmapFont font, Color fontColor) {
            this.n = checkboxOff;
            this.m = checkboxOn;
            this.r = font;
            this.s = fontColor;
        }
    }

    public Image z;
    public Cell<Image> A;

    public d(String text, a_2 style) {
        super(text, style);
        clearChildren();
        z = new Image(style.n);
        A = add(z);
        add(V);
        V.setAlignment(com.badlogic.gdx.utils.Align.left);
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public void setChecked(boolean checked, boolean fireEvent) {
        super.setChecked(checked, fireEvent);
        if (z != null) z.setDrawable(u ? ((a_2) x_4).m : ((a_2) x_4).n);
    }
}
