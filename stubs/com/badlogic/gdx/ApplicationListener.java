// Stand-in for libGDX's ApplicationListener, written for this project's callers.
package com.badlogic.gdx;

/**
 * The game's life cycle, called by the backend on the main looper: create, resize, render, pause,
 * resume, dispose. Each does nothing unless overridden.
 */
public abstract class ApplicationListener {
    /**
     * libGDX's ApplicationListener is an interface, not an abstract class.
     */
    public void create() {
    }

    public void resize(int width, int height) {
    }

    public void render() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }
}
