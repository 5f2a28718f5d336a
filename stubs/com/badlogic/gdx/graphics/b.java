// Stand-in for libGDX's Color (obfuscated name graphics.b), written for this project's callers.
package com.badlogic.gdx.graphics;

/**
 * An RGBA colour, components 0..1 in I (red), J (green), K (blue), L (alpha). The constants carry
 * the letters of the 1.9.8 order (BLACK b, WHITE c, ...); only the ones used are here.
 */
public class b {
    public static final b b = new b(0, 0, 0, 1);
    public static final b c = new b(1, 1, 1, 1);
    /** LIGHT_GRAY */
    public static final b d = a("bfbfbfff");
    /** GRAY */
    public static final b e = a("7f7f7fff");
    /** DARK_GRAY */
    public static final b f = a("3f3f3fff");
    /** ROYAL */
    public static final b i = a("4169e1ff");
    /** CYAN */
    public static final b l = new b(0, 1, 1, 1);
    /** TEAL */
    public static final b m = new b(0, 0.5f, 0.5f, 1);
    /** GREEN */
    public static final b n = a("00ff00ff");
    /** CHARTREUSE */
    public static final b o = a("7fff00ff");
    /** FOREST */
    public static final b q = a("228b22ff");
    /** GOLD */
    public static final b t = a("ffd700ff");
    /** GOLDENROD */
    public static final b u = a("daa520ff");
    /** ORANGE */
    public static final b v = a("ffa500ff");
    /** FIREBRICK */
    public static final b y = a("b22222ff");
    /** PINK */
    public static final b D = a("ff69b4ff");

    public float I, J, K, L;

    public b() {
    }

    public b(float r, float g, float b, float a) {
        a(r, g, b, a);
    }

    public b(b color) {
        a(color);
    }

    /** set */
    public b a(b color) {
        return a(color.I, color.J, color.K, color.L);
    }

    /** set */
    public b a(float r, float g, float b, float a) {
        I = clamp(r);
        J = clamp(g);
        K = clamp(b);
        L = clamp(a);
        return this;
    }

    private static float clamp(float value) {
        return value < 0 ? 0 : value > 1 ? 1 : value;
    }

    /** valueOf: "rrggbb" or "rrggbbaa", with or without a leading '#'. */
    public static b a(String hex) {
        hex = hex.charAt(0) == '#' ? hex.substring(1) : hex;
        int red = Integer.parseInt(hex.substring(0, 2), 16);
        int green = Integer.parseInt(hex.substring(2, 4), 16);
        int blue = Integer.parseInt(hex.substring(4, 6), 16);
        int alpha = hex.length() != 8 ? 255 : Integer.parseInt(hex.substring(6, 8), 16);
        return new b(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    /** The colour as "rrggbbaa". */
    @Override
    public String toString() {
        return String.format("%02x%02x%02x%02x", (int) (I * 255), (int) (J * 255), (int) (K * 255), (int) (L * 255));
    }
}
