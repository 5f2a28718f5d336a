// Stand-in for libGDX's Pools (obfuscated name x), written for this project's callers.
package com.badlogic.gdx.utils;

import java.util.HashMap;
import java.util.Map;

/** One shared pool per class; new objects come from the class's no-argument constructor. */
public class x {
    private static final Map<Class<?>, Pool<?>> pools = new HashMap<>();

    /** get */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Pool<T> a(final Class<T> type) {
        Pool<T> pool = (Pool<T>) pools.get(type);
        if (pool == null) {
            pool = new Pool<T>(4, 100) {
                @Override
                public T a() {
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

    /** obtain */
    public static <T> T b(Class<T> type) {
        return a(type).b();
    }

    /** free */
    @SuppressWarnings("unchecked")
    public static void a(Object object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        ((Pool<Object>) a(object.getClass())).a(object);
    }
}
