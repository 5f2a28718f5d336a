// Stand-in for libGDX's Slider, written for this project's callers.
package com.badlogic.gdx.f.a.b;

/** A progress bar the user drags: a touch or drag sets the value by where it is along the width. */
public class m extends i {
    /** SliderStyle: the progress bar style's fields. */
    public static class a_2 extends i.a_2 {
        public a_2() {
        }

        public a_2(com.badlogic.gdx.f.a.c.g background, com.badlogic.gdx.f.a.c.g knob) {
            super(background, knob);
        }
    }

    public m(float min, float max, float stepSize, i.a_2 style) {
        super(min, max, stepSize, style);
        a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                slideTo(x);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
                slideTo(x);
            }
        });
    }

    private void slideTo(float x) {
        if (y) return;
        float share = k_2 <= 0 ? 0 : Math.min(1, Math.max(0, x / k_2));
        i(min + (max - min) * share);
    }
}
