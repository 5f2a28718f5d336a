// Stand-in for libGDX's BaseDrawable, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.utils;

/** A drawable with a name and a minimum size. */
public class BaseDrawable implements Drawable {
    public String name;
    public float minWidth, minHeight;

    @Override
    public float getMinWidth() {
        return minWidth;
    }

    @Override
    public float getMinHeight() {
        return minHeight;
    }

    @Override
    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    @Override
    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public String toString() {
        // Unnamed, this gives Object's toString; libGDX gives the class's simple name.
        return name != null ? name : super.toString();
    }
}
