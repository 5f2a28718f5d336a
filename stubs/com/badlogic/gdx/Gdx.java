// Stand-in for libGDX's Gdx under its real name; it shares the obfuscated globals of its twin g and adds the real names the code reads.
package com.badlogic.gdx;

public class Gdx extends g {
    public static a_2 app;
    public static d files;
}
