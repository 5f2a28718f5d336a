// Stand-in for libGDX's ClickListener, written for this project's callers.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.math.Vector2;

/**
 * Turns the input events reaching its actor into calls with local coordinates: a(.., pointer,
 * button) touchDown, b(..) touchUp, touchDragged, keyDown, keyTyped. A touch down and up over the
 * actor is a click: a(event, x, y).
 */
public class e implements com.badlogic.gdx.f.a.d {
    private boolean pressed;
    private int pressedPointer = -1;

    @Override
    public boolean a(com.badlogic.gdx.f.a.c_2 event) {
        if (!(event instanceof f)) return false;
        f input = (f) event;
        if (input.type == f.Type.keyDown) return keyDown(input, input.keyCode);
        if (input.type == f.Type.keyTyped) return keyTyped(input, input.character);
        if (input.type == f.Type.keyUp) return false;
        Vector2 local = input.listenerActor.stageToLocalCoordinates(new Vector2(input.stageX, input.stageY));
        if (input.type == f.Type.touchDown) return a(input, local.x, local.y, input.pointer, input.button);
        if (input.type == f.Type.touchUp) b(input, local.x, local.y, input.pointer, input.button);
        else touchDragged(input, local.x, local.y, input.pointer);
        return true;
    }

    /** touchDown */
    public boolean a(f event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        pressed = true;
        pressedPointer = pointer;
        return true;
    }

    public void touchDragged(f event, float x, float y, int pointer) {
    }

    /** touchUp: a click when it ends over the actor. */
    public void b(f event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        pressed = false;
        pressedPointer = -1;
        if (a(event.listenerActor, x, y)) a(event, x, y);
    }

    /** clicked */
    public void a(f event, float x, float y) {
    }

    /** isOver: whether the point (the actor's coordinates) is on the actor or one of its children. */
    public boolean a(b_2 actor, float x, float y) {
        b_2 hit = actor.hit(x, y, true);
        while (hit != null && hit != actor) hit = hit.parentGroup;
        return hit == actor;
    }

    /** isPressed */
    public boolean c() {
        return pressed;
    }

    public boolean keyDown(f event, int keycode) {
        return false;
    }

    public boolean keyTyped(f event, char character) {
        return false;
    }
}
