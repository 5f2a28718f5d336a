// Stand-in for libGDX's ObjectMap (obfuscated name s), written for this project's callers.
package com.badlogic.gdx.utils;

import java.util.HashMap;

/** A hash map; being a java.util.Map, Gson reads and writes it as a JSON object. */
public class s<K, V> extends HashMap<K, V> {
    public s() {
    }

    public s(int initialCapacity) {
        super(initialCapacity);
    }

    /** put */
    public void a(K key, V value) {
        put(key, value);
    }

    /** get */
    public V a(K key) {
        return get(key);
    }

    /** containsKey */
    public boolean c(K key) {
        return containsKey(key);
    }

    /** clear */
    public void a() {
        clear();
    }
}
