// Stand-in for libGDX's InternalFileHandleResolver (obfuscated name a.a.a.a_2), written for this project's callers.
package com.badlogic.gdx.a.a.a;

/** Finds asset files among the app's internal files (its assets). */
public class a_2 {
    public com.badlogic.gdx.c.a_2 resolve(String path) {
        return com.badlogic.gdx.g.e.b(path);
    }
}
