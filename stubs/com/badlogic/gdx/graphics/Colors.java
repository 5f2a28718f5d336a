// Stand-in for libGDX's Colors, written for this project's callers.
package com.badlogic.gdx.graphics;

import java.util.HashMap;
import java.util.Map;

/** Colours by name, as the game registers them. */
public class Colors {
    /**
     * Starts empty, unlike libGDX, which preloads its named Color constants.
     */
    private static final Map<String, Color> colors = new HashMap<>();

    public static Color get(String name) {
        return colors.get(name);
    }

    public static Color put(String name, Color color) {
        return colors.put(name, color);
    }
}
