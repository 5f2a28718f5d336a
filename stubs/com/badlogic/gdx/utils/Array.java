// Stand-in for libGDX's Array under its real name; the work is done by its obfuscated twin a_2.
package com.badlogic.gdx.utils;

public class Array<T> extends a_2<T> {
    public Array() {
    }

    public Array(int capacity) {
        super(capacity);
    }

    public Array(a_2<? extends T> array) {
        super(array);
    }

    public Array(T[] array) {
        super(array);
    }
}
