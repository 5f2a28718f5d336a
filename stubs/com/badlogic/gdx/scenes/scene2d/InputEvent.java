// Stand-in for libGDX's InputEvent, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

/** A touch or key event; stageX, stageY are stage coordinates. */
public class InputEvent extends Event {
    public enum Type {
        touchDown, touchUp, touchDragged, keyDown, keyUp, keyTyped
    }

    public Type type;
    public float stageX, stageY;
    public int pointer, button, keyCode;
    public char character;
}
