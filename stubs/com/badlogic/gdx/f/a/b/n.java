// Stand-in for libGDX's Table; the work is in the real-named Table, which it extends.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** The builder calls return this type, so chains on a new n() keep it. */
public class n extends com.badlogic.gdx.scenes.scene2d.ui.Table {
    @Override
    public n b(Drawable drawable) {
        super.b(drawable);
        return this;
    }

    @Override
    public n i(float pad) {
        super.i(pad);
        return this;
    }

    @Override
    public n c(float top, float left, float bottom, float right) {
        super.c(top, left, bottom, right);
        return this;
    }

    @Override
    public n j(float pad) {
        super.j(pad);
        return this;
    }

    @Override
    public n k(float pad) {
        super.k(pad);
        return this;
    }

    @Override
    public n l(float pad) {
        super.l(pad);
        return this;
    }

    @Override
    public n m(float pad) {
        super.m(pad);
        return this;
    }

    @Override
    public n A() {
        super.A();
        return this;
    }

    @Override
    public n B() {
        super.B();
        return this;
    }

    @Override
    public n C() {
        super.C();
        return this;
    }

    @Override
    public n D() {
        super.D();
        return this;
    }

    @Override
    public n E() {
        super.E();
        return this;
    }
}
