// Stand-in for libGDX's BitmapFont, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Disposable;

/**
 * A font of a pixel size. Nothing is drawn; for layout, {@link #textWidth} measures a
 * line as about 0.55 * size per character (markup tags such as [RED], [#ff0000] or [] are not
 * counted when markup is on, "[[" counts as one '['), and {@link #lineHeight} is the size.
 */
public class BitmapFont implements Disposable {
    public static class BitmapFontData {
        public boolean markupEnabled;
    }

    public final BitmapFontData data = new BitmapFontData();
    public final int size;

    public BitmapFont(int size) {
        this.size = size;
    }

    public float textWidth(CharSequence text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '[' && data.markupEnabled) {
                if (i + 1 < text.length() && text.charAt(i + 1) == '[') {
                    i++;
                } else {
                    int end = tagEnd(text, i);
                    if (end != -1) {
                        i = end;
                        continue;
                    }
                }
            }
            count++;
        }
        // This is an estimate of 0.55 * size per counted character, e.g. "[RED]ab" with markup on
        // at size 20 counts 2 and gives 22, where libGDX measures the real glyph advances.
        return count * 0.55f * size;
    }

    /** The index of the ']' closing a colour tag opened at start, or -1. */
    private static int tagEnd(CharSequence text, int start) {
        for (int i = start + 1; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == ']') return i;
            if (!Character.isLetterOrDigit(ch) && ch != '#' && ch != '_') return -1;
        }
        return -1;
    }

    public float lineHeight() {
        return size;
    }

    @Override
    public void dispose() {
    }
}
