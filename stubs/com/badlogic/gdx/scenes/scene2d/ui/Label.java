// Stand-in for libGDX's Label, written for this project's callers; its obfuscated twin f.a.b.g extends it.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Text in a style; colour markup like [RED] may be in the text. The preferred size is the text's
 * size in the style's font (one line per '\n'; wrapped at the label's width when wrap is on).
 */
public class Label extends Widget {
    /** LabelStyle under its real name; the fields (a font, b fontColor, c background) are in g.a_2. */
    public static class LabelStyle extends g.a_2 {
        public LabelStyle(BitmapFont font, Color fontColor) {
            super(font, fontColor);
        }

        public LabelStyle(g.a_2 style) {
            super(style);
        }
    }

    private String text = "";
    public g.a_2 s;
    public boolean wrap;
    public String u;

    public Label(CharSequence text, g.a_2 style) {
        a(style);
        a(text);
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** setText */
    public void a(CharSequence newText) {
        String value = newText == null ? "" : newText.toString();
        if (value.equals(text)) return;
        text = value;
        invalidateHierarchy();
    }

    public void setText(CharSequence newText) {
        a(newText);
    }

    public CharSequence getText() {
        return text;
    }

    /** setStyle */
    public void a(g.a_2 newStyle) {
        if (newStyle == null) throw new IllegalArgumentException("style cannot be null.");
        s = newStyle;
        invalidateHierarchy();
    }

    /** setAlignment: nothing is drawn, so where the text sits in the label changes nothing */
    public void b(int alignment) {
    }

    public void setAlignment(int alignment) {
        b(alignment);
    }

    /** setWrap(true) */
    public void m() {
        wrap = true;
        invalidateHierarchy();
    }

    public void setEllipsis(String ellipsis) {
        u = ellipsis;
    }

    private float measure(String line) {
        return s.a == null ? 0 : s.a.textWidth(line);
    }

    private float lineHeight() {
        return s.a == null ? 0 : s.a.lineHeight();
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
        return s.c != null ? Math.max(width, s.c.getMinWidth()) : width;
    }

    @Override
    public float getPrefHeight() {
        float height = lines(width) * lineHeight();
        return s.c != null ? Math.max(height, s.c.getMinHeight()) : height;
    }

    @Override
    public String toString() {
        return actorName != null ? actorName : "Label: " + text;
    }
}
