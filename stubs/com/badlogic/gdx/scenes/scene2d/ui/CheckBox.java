// Stand-in for libGDX's CheckBox, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A text button showing a box image before the label. */
public class CheckBox extends TextButton {
    public static class CheckBoxStyle extends TextButton.TextButtonStyle {
        public Drawable checkboxOn, checkboxOff;

        public CheckBoxStyle() {
        }

        public CheckBoxStyle(Drawable checkboxOff, Drawable checkboxOn,
                BitmapFont font, Color fontColor) {
            this.checkboxOff = checkboxOff;
            this.checkboxOn = checkboxOn;
            this.font = font;
            this.fontColor = fontColor;
        }
    }

    public Image image;
    public Cell<Image> imageCell;

    public CheckBox(String text, CheckBoxStyle style) {
        super(text, style);
        clearChildren();
        image = new Image(style.checkboxOff);
        imageCell = add(image);
        add(label);
        label.setAlignment(com.badlogic.gdx.utils.Align.left);
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public void setChecked(boolean checked, boolean fireEvent) {
        super.setChecked(checked, fireEvent);
        // libGDX picks the box image when drawing, also using the disabled and hover images; in
        // this stub the image follows only isChecked and changes when the state is set.
        if (image != null) image.setDrawable(isChecked ? ((CheckBoxStyle) style).checkboxOn : ((CheckBoxStyle) style).checkboxOff);
    }
}
