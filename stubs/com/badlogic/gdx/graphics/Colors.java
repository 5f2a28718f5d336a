// Stand-in for libGDX's Colors under its real name; the work is done by its obfuscated twin graphics.c.
package com.badlogic.gdx.graphics;

public class Colors extends c {
    public static b get(String name) {
        return a(name);
    }
}
