// Stand-in for libGDX's Gdx under its real name; it shares the obfuscated globals of its twin g and adds the real names.
package com.badlogic.gdx;

public class Gdx extends g {
    public static a_2 app;
    public static h graphics;
    public static c_2 audio;
    public static i input;
    public static d files;
    public static com.badlogic.gdx.graphics.g gl;
}
