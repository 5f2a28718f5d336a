// Stand-in for libGDX's ClickListener under its real name; the work is in its obfuscated twin f.a.c.e, which it extends.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/** A click calls clicked, which calls a(InputEvent, x, y); the game overrides one or the other. */
public class ClickListener extends com.badlogic.gdx.f.a.c.e {
    @Override
    public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
        clicked((InputEvent) event, x, y);
    }

    public void clicked(InputEvent event, float x, float y) {
        a(event, x, y);
    }

    /** clicked */
    public void a(InputEvent event, float x, float y) {
    }
}
