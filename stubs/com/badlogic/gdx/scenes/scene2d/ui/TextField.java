// Stand-in for libGDX's TextField, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * One line of editable text. A touch gives it the stage's keyboard focus and shows the onscreen
 * keyboard; typed keys (through the stage) pass the filter, edit the text up to maxLength
 * characters (0: no limit), fire a ChangeEvent and reach the listener. messageText is the text
 * shown while empty.
 */
public class TextField extends com.badlogic.gdx.scenes.scene2d.ui.Widget {
    /** Shows or hides the onscreen keyboard. */
    public interface OnscreenKeyboard {
        void show(boolean visible);
    }

    /** Says whether a character may be typed. */
    public interface TextFieldFilter {
        boolean acceptChar(char character);
    }

    /** Hears each typed key. */
    public interface TextFieldListener {
        void keyTyped(TextField textField, char character);
    }

    public static class TextFieldStyle {
        public BitmapFont font, messageFont;
        public Color fontColor, messageFontColor;
        public Drawable background, cursor;
    }

    private String text = "";
    public TextFieldStyle style;
    public String messageText;
    public TextFieldListener listener;
    public TextFieldFilter filter;
    /**
     * Does nothing by default, unlike libGDX, whose default keyboard shows and hides the
     * platform's onscreen keyboard through Gdx.input.
     */
    public OnscreenKeyboard keyboard = visible -> { };
    public boolean focusTraversal = true;
    public int textHAlign = com.badlogic.gdx.utils.Align.left;
    public int maxLength;
    public int cursor;

    public TextField(String text, TextFieldStyle style) {
        this.style = style;
        setText(text);
        setSize(getPrefWidth(), getPrefHeight());
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                if (actorStage != null) actorStage.setKeyboardFocus(TextField.this);
                keyboard.show(true);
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
                && (filter == null || filter.acceptChar(character)) && (maxLength <= 0 || text.length() < maxLength)) {
            // Any character from space up gets here, DEL included. libGDX's TextField instead
            // deletes forward on DEL and by default inserts only characters its font has a glyph
            // for.
            text = text.substring(0, cursor) + character + text.substring(cursor);
            cursor++;
        }
        if (!text.equals(old) && fire(new ChangeListener.ChangeEvent())) {
            text = old;
            cursor = Math.min(cursor, text.length());
        }
        if (listener != null) listener.keyTyped(this, character);
    }

    public String getText() {
        return text;
    }

    public void setText(String newText) {
        // Taken as given, unlike libGDX, which runs set text through the filter and maxLength as
        // if it were pasted.
        text = newText == null ? "" : newText;
        cursor = text.length();
        invalidateHierarchy();
    }

    public void appendText(String more) {
        setText(text + (more == null ? "" : more));
    }

    public void setCursorPosition(int position) {
        cursor = Math.max(0, Math.min(text.length(), position));
    }

    public void setAlignment(int alignment) {
        textHAlign = alignment;
    }

    @Override
    public float getPrefWidth() {
        return 150;
    }

    @Override
    public float getPrefHeight() {
        float textHeight = style.font == null ? 0 : style.font.lineHeight();
        return style.background == null ? textHeight : Math.max(textHeight, style.background.getMinHeight());
    }

    @Override
    public String toString() {
        return actorName != null ? actorName : "TextField: " + text;
    }
}
