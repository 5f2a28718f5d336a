// Stand-in for libGDX's Music (obfuscated name b.a_2), written for this project's callers.
package com.badlogic.gdx.b;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;

/** Music from a file (which must exist), keeping its volume. Nothing is heard. */
public class a_2 implements Disposable {
    private float volume = 1;

    public a_2(com.badlogic.gdx.c.a_2 file) {
        if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file);
    }

    /** play */
    public void a() {
    }

    /** setVolume (0..1) */
    public void a(float volume) {
        this.volume = volume;
    }

    /** pause */
    public void b() {
    }

    /** stop */
    public void c() {
    }

    /** setLooping(true) */
    public void e() {
    }

    public float getVolume() {
        return volume;
    }

    /** dispose */
    @Override
    public void dispose() {
    }
}
