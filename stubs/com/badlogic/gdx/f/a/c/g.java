// Stand-in for libGDX's Drawable, written for this project's callers.
package com.badlogic.gdx.f.a.c;

/** Something drawn in a rectangle; nothing is drawn, only its minimum size counts for layout. */
public interface g {
    float getMinWidth();

    /** getMinHeight */
    float f();

    /** setMinWidth */
    void a(float minWidth);

    /** setMinHeight */
    void b(float minHeight);
}
