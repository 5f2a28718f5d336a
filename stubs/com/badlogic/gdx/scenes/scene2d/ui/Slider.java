// Stand-in for libGDX's Slider under its real name; the work is in its obfuscated twin f.a.b.m, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Slider extends com.badlogic.gdx.f.a.b.m {
    /** SliderStyle under its real name; its fields are those of m.a_2. */
    public static class SliderStyle extends com.badlogic.gdx.f.a.b.m.a_2 {
    }

    public Slider(float min, float max, float stepSize, com.badlogic.gdx.f.a.b.i.a_2 style) {
        super(min, max, stepSize, style);
    }
}
