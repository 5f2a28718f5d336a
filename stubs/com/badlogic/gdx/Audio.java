// Stand-in for libGDX's Audio (Gdx.audio; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class Audio {
    /**
     * A plain class here, while libGDX's Audio is an interface.
     */
    public Sound newSound(FileHandle file) {
        return new Sound(file);
    }

    public Music newMusic(FileHandle file) {
        return new Music(file);
    }
}
