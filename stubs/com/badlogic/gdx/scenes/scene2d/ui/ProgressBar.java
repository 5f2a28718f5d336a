// Stand-in for libGDX's ProgressBar, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A value between min and max, snapped to the step; setting it fires a ChangeEvent (a cancelled
 * one leaves the old value). The value is set at once, whatever the animation's duration.
 */
public class ProgressBar extends com.badlogic.gdx.scenes.scene2d.ui.Widget {
    public static class ProgressBarStyle {
        public Drawable background, knob, knobBefore;

        public ProgressBarStyle() {
        }

        public ProgressBarStyle(Drawable background, Drawable knob) {
            this.background = background;
            this.knob = knob;
        }
    }

    public float min, max, stepSize;
    public float value;
    public float animateDuration;
    /** A disabled slider ignores touches */
    public boolean disabled;
    public ProgressBarStyle style;

    /**
     * Always horizontal: unlike libGDX, whose constructor also takes a vertical flag, this one
     * takes none, so the preferred size is always the horizontal one.
     */
    public ProgressBar(float min, float max, float stepSize, ProgressBarStyle style) {
        if (min > max) throw new IllegalArgumentException("max must be > min. min,max: " + min + ", " + max);
        if (stepSize <= 0) throw new IllegalArgumentException("stepSize must be > 0: " + stepSize);
        setStyle(style);
        this.min = min;
        this.max = max;
        this.stepSize = stepSize;
        this.value = min;
        setSize(getPrefWidth(), getPrefHeight());
    }

    /** Returns false if unchanged or cancelled */
    public boolean setValue(float value) {
        value = Math.round(value / stepSize) * stepSize;
        value = Math.min(max, Math.max(min, value));
        float old = this.value;
        if (value == old) return false;
        this.value = value;
        if (fire(new ChangeListener.ChangeEvent())) {
            this.value = old;
            return false;
        }
        return true;
    }

    public void setRange(float min, float max) {
        if (min > max) throw new IllegalArgumentException("min must be <= max: " + min + " <= " + max);
        this.min = min;
        this.max = max;
        if (value < min) setValue(min);
        else if (value > max) setValue(max);
    }

    /** The value is set at once, not animated */
    public void setAnimateInterpolation(Interpolation interpolation) {
    }

    public void setStyle(ProgressBarStyle newStyle) {
        if (newStyle == null) throw new IllegalArgumentException("style cannot be null.");
        style = newStyle;
        invalidateHierarchy();
    }

    public ProgressBarStyle getStyle() {
        return style;
    }

    @Override
    public float getPrefWidth() {
        return 140;
    }

    @Override
    public float getPrefHeight() {
        float knob = style.knob == null ? 0 : style.knob.getMinHeight();
        float background = style.background == null ? 0 : style.background.getMinHeight();
        return Math.max(knob, background);
    }
}
