// Stand-in for libGDX's Button, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A table that is clicked: a click toggles the checked state u and fires a ChangeEvent (a
 * listener may cancel it, which undoes the toggle). A disabled button ignores clicks. y says
 * whether setting the state from code fires the event too.
 */
public class a_2 extends Table {
    /** ButtonStyle: a up, b down, d checked, f disabled, g, h, j the offsets. */
    public static class a_3 {
        public Drawable a, b, d, f;
        public float g, h, j;

        public a_3() {
        }

        /** The drawable behind the button, which sets its least size. */
        public Drawable background() {
            return a;
        }
    }

    public a_3 style;
    public boolean u;
    public boolean disabled;
    public boolean programmaticChangeEvents = true;
    /** Its own click listener, which toggles the checked state. */
    public ClickListener x_4;

    public a_2(Drawable up, Drawable down) {
        this(style(up, down));
    }

    public a_2(a_3 style) {
        x_4 = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!disabled) setChecked(!u, true);
            }
        };
        addListener(x_4);
        a(style);
        setSize(getPrefWidth(), getPrefHeight());
    }

    private static a_3 style(Drawable up, Drawable down) {
        a_3 style = new a_3();
        style.a = up;
        style.b = down;
        return style;
    }

    /** setStyle */
    public void a(a_3 newStyle) {
        if (newStyle == null) throw new IllegalArgumentException("style cannot be null.");
        style = newStyle;
        invalidateHierarchy();
    }

    /** setChecked */
    public void b(boolean checked) {
        setChecked(checked, programmaticChangeEvents);
    }

    public void setChecked(boolean checked, boolean fireEvent) {
        if (u == checked) return;
        u = checked;
        if (fireEvent && fire(new ChangeListener.ChangeEvent())) u = !checked;
    }

    /** setDisabled */
    public void c(boolean isDisabled) {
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
