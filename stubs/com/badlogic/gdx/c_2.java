// Stand-in for libGDX's Audio (Gdx.audio; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

public class c_2 {
    /** newSound */
    public com.badlogic.gdx.b.b a(com.badlogic.gdx.c.a_2 file) {
        return new com.badlogic.gdx.b.b(file);
    }

    /** newMusic */
    public com.badlogic.gdx.b.a_2 b(com.badlogic.gdx.c.a_2 file) {
        return new com.badlogic.gdx.b.a_2(file);
    }
}
