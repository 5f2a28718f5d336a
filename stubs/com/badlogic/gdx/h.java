// Stand-in for libGDX's Graphics (Gdx.graphics; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

import android.view.View;

/** The screen's size (the view's once laid out, else the display's) and the frame's delta time. */
public class h {
    private final View view;
    float deltaTime;

    public h(View view) {
        this.view = view;
    }

    /** getWidth */
    public int b() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    /** getHeight */
    public int c() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    /** getDeltaTime, in seconds */
    public float f() {
        return deltaTime;
    }

    public void setDeltaTime(float deltaTime) {
        this.deltaTime = deltaTime;
    }
}
