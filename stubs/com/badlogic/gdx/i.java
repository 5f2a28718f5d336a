// Stand-in for libGDX's Input (Gdx.input; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

import android.content.Context;
import android.os.Vibrator;

import java.util.HashSet;
import java.util.Set;

/**
 * The input processor and the keys held down. The Android backend reports key presses with
 * {@link #keyDown}/{@link #keyUp} and hands events to {@link #getInputProcessor()}.
 */
public class i {
    private final Context context;
    private final Set<Integer> pressed = new HashSet<>();
    private l processor;
    private boolean catchBackKey;

    public i(Context context) {
        this.context = context;
    }

    /** setInputProcessor */
    public void a(l processor) {
        this.processor = processor;
    }

    public l getInputProcessor() {
        return processor;
    }

    /** isKeyPressed; -1 asks for any key. */
    public synchronized boolean c(int keycode) {
        return keycode == -1 ? !pressed.isEmpty() : pressed.contains(keycode);
    }

    /** setCatchBackKey(true): the back key goes to the game instead of closing the activity. */
    public void e() {
        catchBackKey = true;
    }

    public boolean isCatchBackKey() {
        return catchBackKey;
    }

    public synchronized void keyDown(int keycode) {
        pressed.add(keycode);
    }

    public synchronized void keyUp(int keycode) {
        pressed.remove(keycode);
    }

    /** vibrate with the pattern (off, on, off, ... ms), once */
    public void a(long[] pattern) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }
}
