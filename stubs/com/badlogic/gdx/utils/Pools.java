// Stand-in for libGDX's Pools under its real name; the work is done by its obfuscated twin x.
package com.badlogic.gdx.utils;

public class Pools extends x {
    public static <T> Pool<T> get(Class<T> type) {
        return a(type);
    }

    public static <T> T obtain(Class<T> type) {
        return b(type);
    }
}
