// Stand-in for libGDX's Application (Gdx.app; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

public interface a_2 {
    /** setLogLevel: 0 none, 1 errors, 2 info, 3 debug */
    void a(int logLevel);

    /** getPreferences */
    o a(String name);

    /** postRunnable: runs on the render loop before the next frame */
    void a(Runnable runnable);

    void postRunnable(Runnable runnable);

    /** log */
    void a(String tag, String message);

    /** error */
    void b(String tag, String message);

    /** exit */
    void e();
}
