// Stand-in for libGDX's Music, written for this project's callers.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.files.FileHandle;

/** Music from a file (which must exist), keeping its volume. Nothing is heard. */
public class Music implements Disposable {
    private float volume = 1;

    public Music(FileHandle file) {
        if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file);
    }

    /**
     * play, pause and stop are empty here, where libGDX starts, pauses and stops playback.
     */
    public void play() {
    }

    /** setVolume (0..1) */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void pause() {
    }

    public void stop() {
    }

    /** setLooping(true) */
    public void setLooping() {
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void dispose() {
    }
}
