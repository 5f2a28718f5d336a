// Stand-in for libGDX's ObjectMap, written for this project's callers.
package com.badlogic.gdx.utils;

import java.util.HashMap;

/** A hash map; being a java.util.Map, Gson reads and writes it as a JSON object. */
public class ObjectMap<K, V> extends HashMap<K, V> {
    /**
     * Null keys are accepted here, as in HashMap; libGDX's ObjectMap throws on a null key.
     */
    public ObjectMap() {
    }

    public ObjectMap(int initialCapacity) {
        super(initialCapacity);
    }
}
