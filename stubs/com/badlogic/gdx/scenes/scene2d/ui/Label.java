// Stand-in for libGDX's Label, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Text in a style; colour markup like [RED] may be in the text. The preferred size is the text's
 * size in the style's font (one line per '\n'; wrapped at the label's width when wrap is on).
 */
public class Label extends Widget {
    public static class LabelStyle {
        public BitmapFont font;
        public Color fontColor;
        public Drawable background;

        public LabelStyle() {
        }

        public LabelStyle(BitmapFont font, Color fontColor) {
            this.font = font;
            this.fontColor = fontColor;
        }

        public LabelStyle(LabelStyle style) {
            this.font = style.font;
            this.fontColor = style.fontColor == null ? null : new Color(style.fontColor);
            this.background = style.background;
        }
    }

    private String text = "";
    public LabelStyle style;
    public boolean wrap;
    public String ellipsis;

    public Label(CharSequence text, LabelStyle style) {
        setStyle(style);
        setText(text);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setText(CharSequence newText) {
        String value = newText == null ? "" : newText.toString();
        if (value.equals(text)) return;
        text = value;
        invalidateHierarchy();
    }

    public CharSequence getText() {
        return text;
    }

    public void setStyle(LabelStyle newStyle) {
        if (newStyle == null) throw new IllegalArgumentException("style cannot be null.");
        style = newStyle;
        invalidateHierarchy();
    }

    /** Nothing is drawn, so where the text sits in the label changes nothing */
    public void setAlignment(int alignment) {
    }

    /** Wraps the text at the label's width */
    public void setWrap() {
        // libGDX's setWrap takes a boolean; this stub can only turn wrapping on.
        wrap = true;
        invalidateHierarchy();
    }

    public void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }

    private float measure(String line) {
        return style.font == null ? 0 : style.font.textWidth(line);
    }

    private float lineHeight() {
        return style.font == null ? 0 : style.font.lineHeight();
    }

    /** The number of lines the text takes, wrapping at width when wrap is on. */
    private int lines(float width) {
        int count = 0;
        for (String line : text.split("\n", -1)) {
            count++;
            if (!wrap || width <= 0) continue;
            float lineWidth = 0;
            for (String word : line.split(" ")) {
                float wordWidth = measure(word + " ");
                if (lineWidth > 0 && lineWidth + wordWidth > width) {
                    count++;
                    lineWidth = 0;
                }
                lineWidth += wordWidth;
            }
        }
        return count;
    }

    @Override
    public float getPrefWidth() {
        if (wrap) return 0;
        float width = 0;
        for (String line : text.split("\n", -1)) width = Math.max(width, measure(line));
        // libGDX adds the background's left and right border widths to the text width before
        // taking this max; this stub uses only the minimum width.
        return style.background != null ? Math.max(width, style.background.getMinWidth()) : width;
    }

    @Override
    public float getPrefHeight() {
        float height = lines(width) * lineHeight();
        // libGDX also adds the background's top and bottom border heights; this stub does not.
        return style.background != null ? Math.max(height, style.background.getMinHeight()) : height;
    }

    @Override
    public String toString() {
        return actorName != null ? actorName : "Label: " + text;
    }
}
