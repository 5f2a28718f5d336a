// Stand-in for libGDX's Slider, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A progress bar the user drags: a touch or drag sets the value by where it is along the width. */
public class Slider extends ProgressBar {
    public static class SliderStyle extends ProgressBar.ProgressBarStyle {
        public SliderStyle() {
        }

        public SliderStyle(Drawable background, Drawable knob) {
            super(background, knob);
        }
    }

    public Slider(float min, float max, float stepSize, ProgressBar.ProgressBarStyle style) {
        super(min, max, stepSize, style);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                slideTo(x);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                slideTo(x);
            }
        });
    }

    private void slideTo(float x) {
        if (disabled) return;
        // A plain share of the full width, unlike libGDX's Slider, which also takes off the
        // background's padding and half the knob.
        float share = width <= 0 ? 0 : Math.min(1, Math.max(0, x / width));
        setValue(min + (max - min) * share);
    }
}
