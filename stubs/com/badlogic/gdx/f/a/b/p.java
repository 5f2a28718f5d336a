// Stand-in for libGDX's TextField, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * One line of editable text. A touch gives it the stage's keyboard focus and shows the onscreen
 * keyboard K; typed keys (through the stage) pass the filter J, edit the text up to W characters
 * (0: no limit), fire a ChangeEvent and reach the listener I. E is the text shown while empty, O
 * the alignment, N whether the field may be focused by tab.
 */
public class p extends com.badlogic.gdx.scenes.scene2d.ui.Widget {
    /** OnscreenKeyboard: a(visible) shows or hides it. */
    public interface c {
        void a(boolean visible);
    }

    /** TextFieldListener: a(field, character) after each typed key. */
    public interface f {
        void a(p textField, char character);
    }

    /**
     * TextFieldStyle: a font, b fontColor, e background, h cursor, j messageFont, k messageFontColor.
     */
    public static class g {
        public BitmapFont a, j;
        public Color b, k;
        public Drawable e, h;
    }

    private String text = "";
    public g style;
    public String E;
    public f I;
    public com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter J;
    public c K = visible -> { };
    public boolean N = true;
    public int O = com.badlogic.gdx.utils.Align.left;
    public int W;
    public int cursor;

    public p(String text, g style) {
        this.style = style;
        b(text);
        setSize(getPrefWidth(), getPrefHeight());
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                if (actorStage != null) actorStage.setKeyboardFocus(p.this);
                K.a(true);
                return true;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                type(character);
                return true;
            }
        });
    }

    private void type(char character) {
        String old = text;
        if (character == '\b') {
            if (cursor > 0) {
                text = text.substring(0, cursor - 1) + text.substring(cursor);
                cursor--;
            }
        } else if (character != '\r' && character != '\n' && character != '\t' && character >= ' '
                && (J == null || J.a(character)) && (W <= 0 || text.length() < W)) {
            text = text.substring(0, cursor) + character + text.substring(cursor);
            cursor++;
        }
        if (!text.equals(old) && fire(new ChangeListener.ChangeEvent())) {
            text = old;
            cursor = Math.min(cursor, text.length());
        }
        if (I != null) I.a(this, character);
    }

    /** getText */
    public String t() {
        return text;
    }

    /** setText */
    public void b(String newText) {
        text = newText == null ? "" : newText;
        cursor = text.length();
        invalidateHierarchy();
    }

    /** appendText */
    public void a(String more) {
        b(text + (more == null ? "" : more));
    }

    /** setCursorPosition */
    public void c(int position) {
        cursor = Math.max(0, Math.min(text.length(), position));
    }

    /** setAlignment */
    public void h(int alignment) {
        O = alignment;
    }

    @Override
    public float getPrefWidth() {
        return 150;
    }

    @Override
    public float getPrefHeight() {
        float textHeight = style.a == null ? 0 : style.a.lineHeight();
        return style.e == null ? textHeight : Math.max(textHeight, style.e.getMinHeight());
    }

    @Override
    public String toString() {
        return actorName != null ? actorName : "TextField: " + text;
    }
}
