// Stand-in for libGDX's Container under its real name; the work is in its obfuscated twin f.a.b.e, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Container<T extends Actor> extends com.badlogic.gdx.f.a.b.e<T> {
    public Container(T actor) {
        super(actor);
    }

    /** background */
    @Override
    public Container<T> a(com.badlogic.gdx.f.a.c.g drawable) {
        super.a(drawable);
        return this;
    }
}
