// Stand-in for libGDX's Gdx, written for this project's callers.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

/** The engine's globals, set by AndroidApplication.initializeForView. */
public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Audio audio;
    public static Input input;
    public static Files files;
    public static GL20 gl;
}
