// Stand-in for libGDX's InputProcessor (obfuscated name l), written for this project's callers.
package com.badlogic.gdx;

/** Receives input; each method returns true when it handled the event. Screen coordinates, y down. */
public interface l {
    /** keyDown */
    boolean a(int keycode);

    /** keyUp */
    boolean b(int keycode);

    /** keyTyped */
    boolean a(char character);

    /** touchDown */
    boolean a(int screenX, int screenY, int pointer, int button);

    /** touchUp */
    boolean b(int screenX, int screenY, int pointer, int button);

    /** touchDragged */
    boolean a(int screenX, int screenY, int pointer);

    /** mouseMoved */
    boolean a(int screenX, int screenY);

    /** scrolled */
    boolean c(int amount);
}
