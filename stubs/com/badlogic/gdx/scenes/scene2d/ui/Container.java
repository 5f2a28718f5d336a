// Stand-in for libGDX's Container under its real name; the work is in its obfuscated twin f.a.b.e, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Container<T extends Actor> extends com.badlogic.gdx.f.a.b.e<T> {
    public Container(T actor) {
        super(actor);
    }

    /** background */
    @Override
    public Container<T> a(Drawable drawable) {
        super.a(drawable);
        return this;
    }
}
