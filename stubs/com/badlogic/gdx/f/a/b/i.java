// Stand-in for libGDX's ProgressBar, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A value u between min and max, snapped to the step; setting it fires a ChangeEvent (a cancelled
 * one leaves the old value). x_2 is the animation duration, but the value is set at once.
 */
public class i extends com.badlogic.gdx.scenes.scene2d.ui.Widget {
    /** ProgressBarStyle: a background, c knob, e knobBefore. */
    public static class a_2 {
        public Drawable a, c, e;

        public a_2() {
        }

        public a_2(Drawable background, Drawable knob) {
            this.a = background;
            this.c = knob;
        }
    }

    public float min, max, stepSize;
    public float u;
    public float x_2;
    /** disabled: a slider then ignores touches */
    public boolean disabled;
    public a_2 style;

    public i(float min, float max, float stepSize, a_2 style) {
        if (min > max) throw new IllegalArgumentException("max must be > min. min,max: " + min + ", " + max);
        if (stepSize <= 0) throw new IllegalArgumentException("stepSize must be > 0: " + stepSize);
        a(style);
        this.min = min;
        this.max = max;
        this.stepSize = stepSize;
        this.u = min;
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** setValue: false if unchanged or cancelled */
    public boolean i(float value) {
        value = Math.round(value / stepSize) * stepSize;
        value = Math.min(max, Math.max(min, value));
        float old = u;
        if (value == old) return false;
        u = value;
        if (fire(new ChangeListener.ChangeEvent())) {
            u = old;
            return false;
        }
        return true;
    }

    /** setRange */
    public void f(float min, float max) {
        if (min > max) throw new IllegalArgumentException("min must be <= max: " + min + " <= " + max);
        this.min = min;
        this.max = max;
        if (u < min) i(min);
        else if (u > max) i(max);
    }

    /** setAnimateInterpolation: the value is set at once, not animated */
    public void a(Interpolation interpolation) {
    }

    /** setStyle */
    public void a(a_2 newStyle) {
        if (newStyle == null) throw new IllegalArgumentException("style cannot be null.");
        style = newStyle;
        invalidateHierarchy();
    }

    /** getStyle */
    public a_2 m() {
        return style;
    }

    @Override
    public float getPrefWidth() {
        return 140;
    }

    @Override
    public float getPrefHeight() {
        float knob = style.c == null ? 0 : style.c.getMinHeight();
        float background = style.a == null ? 0 : style.a.getMinHeight();
        return Math.max(knob, background);
    }
}
