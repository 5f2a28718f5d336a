// Stand-in for libGDX's Drawable, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.utils;

/** Something drawn in a rectangle; nothing is drawn, only its minimum size counts for layout. */
public interface Drawable {
    float getMinWidth();

    float getMinHeight();

    void setMinWidth(float minWidth);

    void setMinHeight(float minHeight);
}
