// Stand-in for libGDX's Input (Gdx.input; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

import android.content.Context;
import android.os.Vibrator;

import java.util.HashSet;
import java.util.Set;

/**
 * The input processor and the keys pressed this frame. The Android backend starts each frame
 * with {@link #newFrame()}, reports the frame's key presses with {@link #keyDown} and hands
 * events to {@link #getInputProcessor()}.
 */
public class Input {
    private final Context context;
    private final Set<Integer> justPressed = new HashSet<>();
    private InputProcessor processor;
    private boolean catchBackKey;

    public Input(Context context) {
        this.context = context;
    }

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    public InputProcessor getInputProcessor() {
        return processor;
    }

    /**
     * isKeyJustPressed: the key went down since the last frame; -1 asks for any key. (Each screen
     * polls it every frame, playing a sound for any key and going back for the back key, so it is
     * true once per press however long the key is held.)
     */
    public boolean isKeyJustPressed(int keycode) {
        return keycode == -1 ? !justPressed.isEmpty() : justPressed.contains(keycode);
    }

    /** setCatchBackKey(true): the back key goes to the game instead of closing the activity. */
    public void setCatchBackKey() {
        // Takes no argument and cannot turn catching off, unlike libGDX's
        // setCatchBackKey(boolean).
        catchBackKey = true;
    }

    public boolean isCatchBackKey() {
        return catchBackKey;
    }

    public void newFrame() {
        justPressed.clear();
    }

    public void keyDown(int keycode) {
        justPressed.add(keycode);
    }

    /** vibrate with the pattern (off, on, off, ... ms), once */
    public void vibrate(long[] pattern) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }
}
