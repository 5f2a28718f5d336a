// Stand-in for libGDX's Pool under its real name; the work is done by its obfuscated twin w.
package com.badlogic.gdx.utils;

public abstract class Pool<T> extends w<T> {
    /** Poolable under its real name: reset() runs when the object is freed. */
    public interface Poolable {
        void reset();
    }

    public Pool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    public T obtain() {
        return b();
    }

    public void freeAll(com.badlogic.gdx.utils.a_2<T> objects) {
        for (int i = 0; i < objects.b; i++) a(objects.a(i));
    }
}
