// Stand-in for libGDX's BaseDrawable, written for this project's callers.
package com.badlogic.gdx.f.a.c;

/** A drawable with a name (a) and a minimum size. */
public class c implements g {
    public String a;
    public float minWidth, minHeight;

    @Override
    public float getMinWidth() {
        return minWidth;
    }

    @Override
    public float f() {
        return minHeight;
    }

    @Override
    public void a(float minWidth) {
        this.minWidth = minWidth;
    }

    @Override
    public void b(float minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public String toString() {
        return a != null ? a : super.toString();
    }
}
