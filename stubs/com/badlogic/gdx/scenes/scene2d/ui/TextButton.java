// Stand-in for libGDX's TextButton, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** A button holding a Label with its text. */
public class TextButton extends Button {
    public static class TextButtonStyle extends Button.ButtonStyle {
        public BitmapFont font;
        /**
         * disabledFontColor is never read here, unlike libGDX's TextButton, which draws the label
         * in it while the button is disabled.
         */
        public Color fontColor, disabledFontColor;

        public TextButtonStyle() {
        }
    }

    public Label label;
    public TextButtonStyle style;

    public TextButton(String text, TextButtonStyle style) {
        super(style);
        label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
        label.setAlignment(com.badlogic.gdx.utils.Align.center);
        add(label).expand().fill();
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** The label takes the style's font. */
    @Override
    public void setStyle(Button.ButtonStyle newStyle) {
        if (!(newStyle instanceof TextButtonStyle)) throw new IllegalArgumentException("style must be a TextButtonStyle.");
        super.setStyle(newStyle);
        style = (TextButtonStyle) newStyle;
        if (label != null) label.setStyle(new Label.LabelStyle(style.font, style.fontColor));
    }

    public void setText(String text) {
        label.setText(text);
    }

    public Cell<Label> getLabelCell() {
        for (int index = 0; index < this.cells.size; index++) {
            if (this.cells.get(index).actor == label) return this.cells.get(index);
        }
        return null;
    }

    @Override
    public String toString() {
        return actorName != null ? actorName : "TextButton: " + label.getText();
    }
}
