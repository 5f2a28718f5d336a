// Stand-in for libGDX's Preferences, written for this project's callers.
package com.badlogic.gdx;

import android.content.SharedPreferences;

/**
 * Preferences kept in the app's SharedPreferences of the same name. Puts are collected and only
 * written by flush(); reads see what has been flushed. The game puts and flushes from several
 * threads at once (the challenges' worker threads beside the render loop), so a put and a flush never
 * overlap: no put is lost to another thread's flush.
 */
public class Preferences {
    /**
     * Preferences is a concrete class here, built over one SharedPreferences, whereas libGDX
     * declares Preferences as an interface that each backend implements.
     */
    private final SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;

    public Preferences(SharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) editor = sharedPrefs.edit();
        return editor;
    }

    public synchronized Preferences putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public synchronized Preferences putInteger(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public synchronized Preferences putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public synchronized Preferences putFloat(String key, float value) {
        edit().putFloat(key, value);
        return this;
    }

    public synchronized Preferences putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    /** getFloat, 0 if absent */
    public float getFloat(String key) {
        return sharedPrefs.getFloat(key, 0);
    }

    /** getInteger, 0 if absent */
    public int getInteger(String key) {
        return sharedPrefs.getInt(key, 0);
    }

    /** getLong, 0 if absent */
    public long getLong(String key) {
        return sharedPrefs.getLong(key, 0);
    }

    public String getString(String key, String defValue) {
        return sharedPrefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPrefs.getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sharedPrefs.getFloat(key, defValue);
    }

    public synchronized void flush() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

}
