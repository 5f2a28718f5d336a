// Stand-in for libGDX's Pool (obfuscated name w), written for this project's callers.
package com.badlogic.gdx.utils;

/** Keeps freed objects for reuse, up to a maximum count. */
public abstract class w<T> {
    /** Poolable (obfuscated name w.a_2): reset by t_() when freed. */
    public interface a_2 {
        void t_();
    }

    public final int max;
    /** the free objects */
    public final com.badlogic.gdx.utils.a_2<T> d_3;

    public w(int initialCapacity) {
        this(initialCapacity, Integer.MAX_VALUE);
    }

    public w(int initialCapacity, int max) {
        this.d_3 = new com.badlogic.gdx.utils.a_2<>(initialCapacity);
        this.max = max;
    }

    /** newObject */
    public abstract T a();

    /** obtain */
    public T b() {
        return d_3.b == 0 ? a() : d_3.a();
    }

    /** free */
    public void a(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (d_3.b < max) d_3.a(object);
        if (object instanceof a_2) ((a_2) object).t_();
        if (object instanceof Pool.Poolable) ((Pool.Poolable) object).reset();
    }
}
