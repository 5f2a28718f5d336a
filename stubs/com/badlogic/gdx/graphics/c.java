// Stand-in for libGDX's Colors (obfuscated name graphics.c), written for this project's callers.
package com.badlogic.gdx.graphics;

import java.util.HashMap;
import java.util.Map;

/** Colours by name, as the game registers them. */
public class c {
    private static final Map<String, b> colors = new HashMap<>();

    /** get */
    public static b a(String name) {
        return colors.get(name);
    }

    /** put */
    public static b a(String name, b color) {
        return colors.put(name, color);
    }
}
