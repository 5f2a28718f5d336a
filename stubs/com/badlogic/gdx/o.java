// Stand-in for libGDX's Preferences (obfuscated name o), written for this project's callers.
package com.badlogic.gdx;

import android.content.SharedPreferences;

/**
 * Preferences kept in the app's SharedPreferences of the same name. Puts are collected and only
 * written by flush (a() or flush()); reads see what has been flushed. Both name sets, and the
 * putInt/getInt/put forms the code also uses. The game puts and flushes from several threads at
 * once (the challenges' worker threads beside the render loop), so a put and a flush never
 * overlap: no put is lost to another thread's flush.
 */
public class o {
    private final SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;

    public o(SharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) editor = sharedPrefs.edit();
        return editor;
    }

    /** putBoolean */
    public synchronized o a(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    /** putInteger */
    public synchronized o a(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    /** putLong */
    public synchronized o a(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    /** putFloat */
    public synchronized o a(String key, float value) {
        edit().putFloat(key, value);
        return this;
    }

    /** putString */
    public synchronized o a(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public o putBoolean(String key, boolean value) {
        return a(key, value);
    }

    public o putInteger(String key, int value) {
        return a(key, value);
    }

    public o putInt(String key, int value) {
        return a(key, value);
    }

    public o put(String key, int value) {
        return a(key, value);
    }

    /** getFloat, 0 if absent */
    public float a(String key) {
        return sharedPrefs.getFloat(key, 0);
    }

    /** getInteger, 0 if absent */
    public int b(String key) {
        return sharedPrefs.getInt(key, 0);
    }

    /** getLong, 0 if absent */
    public long c(String key) {
        return sharedPrefs.getLong(key, 0);
    }

    /** getString */
    public String b(String key, String defValue) {
        return sharedPrefs.getString(key, defValue);
    }

    /** getBoolean */
    public boolean b(String key, boolean defValue) {
        return sharedPrefs.getBoolean(key, defValue);
    }

    /** getFloat */
    public float b(String key, float defValue) {
        return sharedPrefs.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return b(key, defValue);
    }

    public int getInteger(String key) {
        return b(key);
    }

    public int getInt(String key) {
        return b(key);
    }

    /** flush */
    public synchronized void a() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public void flush() {
        a();
    }
}
