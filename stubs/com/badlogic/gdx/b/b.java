// Stand-in for libGDX's Sound (obfuscated name b.b), written for this project's callers.
package com.badlogic.gdx.b;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;

/** A sound from a file (which must exist); playing counts the plays. Nothing is heard. */
public class b implements Disposable {
    private final com.badlogic.gdx.c.a_2 file;
    private long plays;
    private boolean disposed;

    public b(com.badlogic.gdx.c.a_2 file) {
        if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file);
        this.file = file;
    }

    /** play at the volume (0..1); returns the id of this play */
    public long a(float volume) {
        if (disposed) throw new GdxRuntimeException("Sound already disposed: " + file);
        return plays++;
    }

    /** dispose */
    @Override
    public void dispose() {
        disposed = true;
    }
}
