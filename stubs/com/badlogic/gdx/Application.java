// Stand-in for libGDX's Application (Gdx.app; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

public interface Application {
    /** Log levels: 0 none, 1 errors, 2 info, 3 debug */
    void setLogLevel(int logLevel);

    Preferences getPreferences(String name);

    /** Runs on the render loop before the next frame */
    void postRunnable(Runnable runnable);

    void log(String tag, String message);

    void error(String tag, String message);

    void exit();
}
