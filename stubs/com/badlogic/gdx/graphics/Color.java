// Stand-in for libGDX's Color, written for this project's callers.
package com.badlogic.gdx.graphics;

/**
 * An RGBA colour, components 0..1 in r, g, b and a. Only the constants the game uses are here.
 */
public class Color {
    /**
     * A colour whose set methods clamp every component into 0..1, so new Color(2, -1, 0.5f, 1)
     * holds 1, 0, 0.5, 1; parsing and printing use the rrggbbaa layout.
     */
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color LIGHT_GRAY = valueOf("bfbfbfff");
    public static final Color GRAY = valueOf("7f7f7fff");
    public static final Color DARK_GRAY = valueOf("3f3f3fff");
    public static final Color ROYAL = valueOf("4169e1ff");
    public static final Color CYAN = new Color(0, 1, 1, 1);
    public static final Color TEAL = new Color(0, 0.5f, 0.5f, 1);
    public static final Color GREEN = valueOf("00ff00ff");
    public static final Color CHARTREUSE = valueOf("7fff00ff");
    public static final Color FOREST = valueOf("228b22ff");
    public static final Color GOLD = valueOf("ffd700ff");
    public static final Color GOLDENROD = valueOf("daa520ff");
    public static final Color ORANGE = valueOf("ffa500ff");
    public static final Color FIREBRICK = valueOf("b22222ff");
    public static final Color PINK = valueOf("ff69b4ff");

    public float r, g, b, a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public Color(Color color) {
        set(color);
    }

    public Color set(Color color) {
        return set(color.r, color.g, color.b, color.a);
    }

    public Color set(float r, float g, float b, float a) {
        this.r = clamp(r);
        this.g = clamp(g);
        this.b = clamp(b);
        this.a = clamp(a);
        return this;
    }

    private static float clamp(float value) {
        return value < 0 ? 0 : value > 1 ? 1 : value;
    }

    /** From "rrggbb" or "rrggbbaa", with or without a leading '#'. */
    public static Color valueOf(String hex) {
        hex = hex.charAt(0) == '#' ? hex.substring(1) : hex;
        int red = Integer.parseInt(hex.substring(0, 2), 16);
        int green = Integer.parseInt(hex.substring(2, 4), 16);
        int blue = Integer.parseInt(hex.substring(4, 6), 16);
        int alpha = hex.length() != 8 ? 255 : Integer.parseInt(hex.substring(6, 8), 16);
        return new Color(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    /** The colour as "rrggbbaa". */
    @Override
    public String toString() {
        return String.format("%02x%02x%02x%02x", (int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }
}
