// Stand-in for libGDX's Sound, written for this project's callers.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.files.FileHandle;

/** A sound from a file (which must exist); playing counts the plays. Nothing is heard. */
public class Sound implements Disposable {
    private final FileHandle file;
    private long plays;
    private boolean disposed;

    public Sound(FileHandle file) {
        if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file);
        this.file = file;
    }

    /** play at the volume (0..1); returns the id of this play */
    public long play(float volume) {
        if (disposed) throw new GdxRuntimeException("Sound already disposed: " + file);
        // Ids count up from 0 for each sound rather than being backend stream ids, and play never
        // returns libGDX's -1 for a failed play.
        return plays++;
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
