// Stand-in for libGDX's ClickListener, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Turns the input events reaching its actor into calls with local coordinates: touchDown, touchUp,
 * touchDragged, keyDown, keyTyped. A touch down and up over the actor is a click: clicked.
 */
public class ClickListener implements EventListener {
    private boolean pressed;
    private int pressedPointer = -1;

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof InputEvent)) return false;
        InputEvent input = (InputEvent) event;
        if (input.type == InputEvent.Type.keyDown) return keyDown(input, input.keyCode);
        if (input.type == InputEvent.Type.keyTyped) return keyTyped(input, input.character);
        if (input.type == InputEvent.Type.keyUp) return false;
        Vector2 local = input.listenerActor.stageToLocalCoordinates(new Vector2(input.stageX, input.stageY));
        if (input.type == InputEvent.Type.touchDown) return touchDown(input, local.x, local.y, input.pointer, input.button);
        if (input.type == InputEvent.Type.touchUp) touchUp(input, local.x, local.y, input.pointer, input.button);
        else touchDragged(input, local.x, local.y, input.pointer);
        return true;
    }

    /**
     * A press here starts on any mouse button, while libGDX's ClickListener by default ignores all
     * but the left one.
     */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        pressed = true;
        pressedPointer = pointer;
        return true;
    }

    /**
     * Empty here, so a drag off the actor leaves it pressed; libGDX's ClickListener clears pressed
     * once the touch leaves the actor.
     */
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
    }

    /** A click when it ends over the actor. */
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        pressed = false;
        pressedPointer = -1;
        if (isOver(event.listenerActor, x, y)) clicked(event, x, y);
    }

    public void clicked(InputEvent event, float x, float y) {
    }

    /** Whether the point (the actor's coordinates) is on the actor or one of its children. */
    public boolean isOver(Actor actor, float x, float y) {
        Actor hit = actor.hit(x, y, true);
        while (hit != null && hit != actor) hit = hit.parentGroup;
        return hit == actor;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean keyDown(InputEvent event, int keycode) {
        return false;
    }

    public boolean keyTyped(InputEvent event, char character) {
        return false;
    }
}
