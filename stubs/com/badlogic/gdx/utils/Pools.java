// Stand-in for libGDX's Pools, written for this project's callers.
package com.badlogic.gdx.utils;

import java.util.HashMap;
import java.util.Map;

/** One shared pool per class; new objects come from the class's no-argument constructor. */
public class Pools {
    private static final Map<Class<?>, Pool<?>> pools = new HashMap<>();

    /** get */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Pool<T> get(final Class<T> type) {
        Pool<T> pool = (Pool<T>) pools.get(type);
        if (pool == null) {
            pool = new Pool<T>(4, 100) {
                @Override
                public T newObject() {
                    try {
                        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        return constructor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new GdxRuntimeException("Unable to create new instance: " + type.getName(), e);
                    }
                }
            };
            pools.put(type, pool);
        }
        return pool;
    }

    public static <T> T obtain(Class<T> type) {
        return get(type).obtain();
    }

    /** free */
    @SuppressWarnings("unchecked")
    public static void free(Object object) {
        // A class with no pool yet gets one here; libGDX's Pools.free ignores an object whose
        // class has no pool.
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        ((Pool<Object>) get(object.getClass())).free(object);
    }
}
