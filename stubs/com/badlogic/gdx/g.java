// Stand-in for libGDX's Gdx (obfuscated name g), written for this project's callers.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

/** The engine's globals, set by AndroidApplication.initializeForView (under these names and Gdx's). */
public class g {
    /** app */
    public static a_2 a;
    /** graphics */
    public static h b;
    /** audio */
    public static c_2 c;
    /** input */
    public static i d;
    /** files */
    public static d e;
    /** gl */
    public static GL20 g;
}
