// Stand-in for libGDX's Android backend activity (AndroidApplication), written for this project's callers.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game on the main looper, nothing drawn. initializeForView sets the Gdx globals and
 * returns a view; the listener gets create and resize on the first frame, then a render every
 * 16 ms of the looper's clock (SystemClock.uptimeMillis). Each frame first runs the posted
 * runnables, then the view's queued touches and the activity's keys (to the input processor and,
 * for a key going down, to Gdx.input's key-just-pressed for that frame's render), then the due
 * utils.Timer tasks, then render. Touches on the view are libGDX screen coordinates (pixels, y
 * down). Once the game catches the back key, it is kept from closing the activity. Pause, resume
 * and dispose follow the activity; exit finishes it and stops the loop. Under Robolectric,
 * advancing the main looper's clock plays the game.
 */
public class AndroidApplication extends Activity implements Application {
    /**
     * Frames are spaced by a fixed 16 ms delay on the main looper, whereas libGDX renders on its
     * own GL thread at the display's pace.
     */
    static final long FRAME_MILLIS = 16;

    /** the main-thread handler */
    protected Handler handler;
    private ApplicationListener listener;
    private View view;
    private Graphics graphics;
    private Input input;
    private int logLevel = 2;
    private boolean created;
    private boolean running;
    private boolean paused;
    private boolean exited;
    private boolean firstResume = true;
    private long lastFrameMillis;
    private int lastWidth;
    private int lastHeight;
    private final List<Runnable> runnables = new ArrayList<>();
    private final List<Runnable> inputEvents = new ArrayList<>();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            frame();
        }
    };

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        // A plain View stands in for libGDX's GL surface view, so touches reach the input
        // processor only inside the next frame, on the main thread.
        this.view = new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                queueTouch(event);
                return true;
            }
        };
        graphics = new Graphics(view);
        input = new Input(this);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.audio = new Audio();
        Gdx.input = input;
        Gdx.files = new Files(this);
        Gdx.gl = new GL20();
        Timer.clear();
        running = true;
        handler.post(frame);
        return view;
    }

    private void frame() {
        if (!running) return;
        long now = SystemClock.uptimeMillis();
        int width = graphics.getWidth();
        int height = graphics.getHeight();
        if (!created) {
            created = true;
            listener.create();
            listener.resize(width, height);
        } else {
            graphics.setDeltaTime((now - lastFrameMillis) / 1000f);
            if (width != lastWidth || height != lastHeight) listener.resize(width, height);
            for (Runnable runnable : take(runnables)) runnable.run();
            input.newFrame();
            for (Runnable event : take(inputEvents)) event.run();
            // Due Timer tasks run inside the frame here, whereas libGDX's Timer keeps its own
            // thread and posts due tasks to the application.
            Timer.runDue(now);
            if (running) listener.render();
        }
        lastFrameMillis = now;
        lastWidth = width;
        lastHeight = height;
        // The next frame is set 16 ms after this one began, so a frame that runs long delays the
        // following one instead of being skipped.
        if (running) handler.postAtTime(frame, now + FRAME_MILLIS);
    }

    private static List<Runnable> take(List<Runnable> list) {
        synchronized (list) {
            List<Runnable> copy = new ArrayList<>(list);
            list.clear();
            return copy;
        }
    }

    private void queueInput(Runnable event) {
        synchronized (inputEvents) {
            inputEvents.add(event);
        }
    }

    private void queueTouch(MotionEvent event) {
        int action = event.getActionMasked();
        final int index = event.getActionIndex();
        for (int p = 0; p < event.getPointerCount(); p++) {
            final int x = (int) event.getX(p);
            final int y = (int) event.getY(p);
            final int pointer = event.getPointerId(p);
            if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && p == index) {
                queueInput(new Runnable() {
                    @Override
                    public void run() {
                        InputProcessor processor = input.getInputProcessor();
                        if (processor != null) processor.touchDown(x, y, pointer, 0);
                    }
                });
            } else if (action == MotionEvent.ACTION_MOVE) {
                queueInput(new Runnable() {
                    @Override
                    public void run() {
                        InputProcessor processor = input.getInputProcessor();
                        if (processor != null) processor.touchDragged(x, y, pointer);
                    }
                });
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_CANCEL) && (p == index || action == MotionEvent.ACTION_CANCEL)) {
                queueInput(new Runnable() {
                    @Override
                    public void run() {
                        InputProcessor processor = input.getInputProcessor();
                        if (processor != null) processor.touchUp(x, y, pointer, 0);
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (input == null) return super.onKeyDown(keyCode, event);
        queueInput(new Runnable() {
            @Override
            public void run() {
                input.keyDown(keyCode);
                InputProcessor processor = input.getInputProcessor();
                if (processor != null) processor.keyDown(keyCode);
            }
        });
        return keyCode == KeyEvent.KEYCODE_BACK && input.isCatchBackKey() || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        if (input == null) return super.onKeyUp(keyCode, event);
        queueInput(new Runnable() {
            @Override
            public void run() {
                InputProcessor processor = input.getInputProcessor();
                if (processor != null) processor.keyUp(keyCode);
            }
        });
        return keyCode == KeyEvent.KEYCODE_BACK && input.isCatchBackKey() || super.onKeyUp(keyCode, event);
    }

    private void stopLoop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (created && !paused) {
            paused = true;
            stopLoop();
            listener.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else if (paused) {
            paused = false;
            listener.resume();
            if (!exited) {
                running = true;
                handler.postAtTime(frame, SystemClock.uptimeMillis() + FRAME_MILLIS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) stopLoop();
        if (created) {
            created = false;
            listener.dispose();
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Preferences getPreferences(String name) {
        return new Preferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= 2) Log.i(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= 1) Log.e(tag, message);
    }

    /** Stops the loop and finishes the activity, which then pauses and disposes the game. */
    @Override
    public void exit() {
        exited = true;
        stopLoop();
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
