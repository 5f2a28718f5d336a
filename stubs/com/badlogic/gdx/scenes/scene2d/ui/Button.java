// Stand-in for libGDX's Button, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A table that is clicked: a click toggles the checked state and fires a ChangeEvent (a listener
 * may cancel it, which undoes the toggle). A disabled button ignores clicks.
 * programmaticChangeEvents says whether setting the state from code fires the event too.
 */
public class Button extends Table {
    public static class ButtonStyle {
        public Drawable up, down, checked, disabled;
        public float pressedOffsetX, pressedOffsetY, unpressedOffsetY;

        public ButtonStyle() {
        }

        /** The drawable behind the button, which sets its least size. */
        public Drawable background() {
            // In this stub this is always up, whatever the state, while libGDX's Button picks its
            // background from the state: disabled, pressed, checked and so on.
            return up;
        }
    }

    public ButtonStyle style;
    public boolean isChecked;
    public boolean disabled;
    public boolean programmaticChangeEvents = true;
    /** Its own click listener, which toggles the checked state. */
    public ClickListener clickListener;

    public Button(Drawable up, Drawable down) {
        this(style(up, down));
    }

    public Button(ButtonStyle style) {
        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!disabled) setChecked(!isChecked, true);
            }
        };
        addListener(clickListener);
        setStyle(style);
        setSize(getPrefWidth(), getPrefHeight());
    }

    private static ButtonStyle style(Drawable up, Drawable down) {
        ButtonStyle style = new ButtonStyle();
        style.up = up;
        style.down = down;
        return style;
    }

    public void setStyle(ButtonStyle newStyle) {
        if (newStyle == null) throw new IllegalArgumentException("style cannot be null.");
        style = newStyle;
        invalidateHierarchy();
    }

    public void setChecked(boolean checked) {
        setChecked(checked, programmaticChangeEvents);
    }

    public void setChecked(boolean checked, boolean fireEvent) {
        if (isChecked == checked) return;
        isChecked = checked;
        // Unlike libGDX, no ButtonGroup can veto the change here, and the ChangeEvent is created
        // new rather than taken from a pool.
        if (fireEvent && fire(new ChangeListener.ChangeEvent())) isChecked = !checked;
    }

    public void setDisabled(boolean isDisabled) {
        disabled = isDisabled;
    }

    @Override
    public float getPrefWidth() {
        Drawable background = style == null ? null : style.background();
        return background == null ? super.getPrefWidth() : Math.max(super.getPrefWidth(), background.getMinWidth());
    }

    @Override
    public float getPrefHeight() {
        Drawable background = style == null ? null : style.background();
        return background == null ? super.getPrefHeight() : Math.max(super.getPrefHeight(), background.getMinHeight());
    }
}
