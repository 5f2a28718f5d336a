// Stand-in for libGDX's Pool, written for this project's callers.
package com.badlogic.gdx.utils;

/** Keeps freed objects for reuse, up to a maximum count. */
public abstract class Pool<T> {
    /** Reset when freed. */
    public interface Poolable {
        void reset();
    }

    public final int max;
    /** the free objects */
    public final Array<T> freeObjects;

    public Pool(int initialCapacity) {
        this(initialCapacity, Integer.MAX_VALUE);
    }

    public Pool(int initialCapacity, int max) {
        this.freeObjects = new Array<>(initialCapacity);
        this.max = max;
    }

    public abstract T newObject();

    public T obtain() {
        return freeObjects.size == 0 ? newObject() : freeObjects.pop();
    }

    public void freeAll(Array<T> objects) {
        // A null element throws here; libGDX's freeAll skips nulls.
        for (int i = 0; i < objects.size; i++) free(objects.get(i));
    }

    public void free(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (freeObjects.size < max) freeObjects.add(object);
        if (object instanceof Poolable) ((Poolable) object).reset();
    }
}
