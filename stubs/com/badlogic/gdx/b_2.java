// Stand-in for libGDX's ApplicationListener (obfuscated name b_2), written for this project's callers.
package com.badlogic.gdx;

/**
 * The game's life cycle, called by the backend on the main looper: a() create, a(w, h) resize,
 * b() render, e() pause, c() resume, d() dispose. Each does nothing unless overridden.
 */
public abstract class b_2 {
    /** create */
    public void a() {
    }

    /** resize */
    public void a(int width, int height) {
    }

    /** render */
    public void b() {
    }

    /** pause */
    public void e() {
    }

    /** resume */
    public void c() {
    }

    /** dispose */
    public void d() {
    }
}
