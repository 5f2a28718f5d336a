// Stand-in for libGDX's Stage, written for this project's callers.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene: a root group the size of the viewport's world (b). act runs the actions and lays out
 * the tables; draw draws nothing. As the input processor it turns screen touches into stage
 * coordinates, finds the deepest visible, touchable actor there and fires InputEvents at it; the
 * listeners that take a touch down get its drag and up. Keys go to the keyboard focus.
 */
public class h implements InputProcessor, Disposable {
    /** the viewport */
    public Viewport b;
    public final e root = new e();
    public b_2 keyboardFocus;
    private final List<TouchFocus> touchFocuses = new ArrayList<>();

    /** A listener that took a touch down, with the actors and touch it belongs to. */
    private static final class TouchFocus {
        d listener;
        b_2 listenerActor, target;
        int pointer, button;
    }

    public h(Viewport viewport) {
        this.b = viewport;
        root.setStage(this);
        root.c(viewport.worldWidth, viewport.worldHeight);
    }

    /** The batch goes unused: nothing is drawn. */
    public h(Viewport viewport, Batch batch) {
        this(viewport);
    }

    /** draw: nothing is drawn; the tables are laid out. */
    public void a() {
        validate(root);
    }

    /** act, with the frame's delta time (at most 1/30 s) */
    public void b() {
        act(Gdx.graphics == null ? 0 : Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    }

    public void act(float delta) {
        root.a(delta);
        validate(root);
    }

    /** Lays out every visible actor that lays out, parents before children. */
    private static void validate(b_2 actor) {
        if (!actor.g_3) return;
        if (actor instanceof Layout) ((Layout) actor).validate();
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            Array<b_2> children = ((com.badlogic.gdx.scenes.scene2d.Group) actor).s;
            for (int index = 0; index < children.size; index++) validate(children.get(index));
        }
    }

    /** addActor */
    public void b(b_2 actor) {
        root.c(actor);
    }

    public void addActor(b_2 actor) {
        b(actor);
    }

    /** addAction */
    public void a(a_2 action) {
        root.a(action);
    }

    public void addAction(a_2 action) {
        a(action);
    }

    /** setKeyboardFocus */
    public boolean c(b_2 actor) {
        keyboardFocus = actor;
        return true;
    }

    /** unfocus: drops the actor's (and its children's) touch and keyboard focus. */
    public void a(b_2 actor) {
        unfocus(actor);
    }

    public void unfocus(b_2 actor) {
        touchFocuses.removeIf(focus -> isAncestor(actor, focus.listenerActor));
        if (keyboardFocus != null && isAncestor(actor, keyboardFocus)) keyboardFocus = null;
    }

    private static boolean isAncestor(b_2 ancestor, b_2 actor) {
        for (b_2 up = actor; up != null; up = up.parentGroup) if (up == ancestor) return true;
        return false;
    }

    /** clear: all actors and focus */
    public void c() {
        touchFocuses.clear();
        keyboardFocus = null;
        root.g();
    }

    @Override
    public void dispose() {
        c();
    }

    public e getRoot() {
        return root;
    }

    /** The deepest visible (and, if asked, touchable) actor at the stage point, or null. */
    public b_2 hit(float stageX, float stageY, boolean touchable) {
        validate(root);
        Vector2 local = root.parentToLocalCoordinates(new Vector2(stageX, stageY));
        return root.hit(local.x, local.y, touchable);
    }

    public void addTouchFocus(d listener, b_2 listenerActor, b_2 target, int pointer, int button) {
        TouchFocus focus = new TouchFocus();
        focus.listener = listener;
        focus.listenerActor = listenerActor;
        focus.target = target;
        focus.pointer = pointer;
        focus.button = button;
        touchFocuses.add(focus);
    }

    private InputEvent event(f.Type type, int screenX, int screenY, int pointer, int button) {
        Vector2 point = b.unproject(new Vector2(screenX, screenY));
        InputEvent event = new InputEvent();
        event.stage = this;
        event.type = type;
        event.stageX = point.x;
        event.stageY = point.y;
        event.pointer = pointer;
        event.button = button;
        return event;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        InputEvent event = event(f.Type.touchDown, screenX, screenY, pointer, button);
        b_2 target = hit(event.stageX, event.stageY, true);
        if (target != null) target.a(event);
        else if (root.f_3 == i.a) root.a(event);
        return event.handled;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return toFocuses(event(f.Type.touchDragged, screenX, screenY, pointer, -1), false);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return toFocuses(event(f.Type.touchUp, screenX, screenY, pointer, button), true);
    }

    /** Hands a drag or up to the listeners holding that pointer; an up ends their hold. */
    private boolean toFocuses(InputEvent event, boolean up) {
        for (TouchFocus focus : new ArrayList<>(touchFocuses)) {
            if (focus.pointer != event.pointer || up && focus.button != event.button) continue;
            if (up && !touchFocuses.remove(focus)) continue;
            event.c = focus.target;
            event.listenerActor = focus.listenerActor;
            if (focus.listener.a(event)) event.a();
        }
        return event.handled;
    }

    /** Fires a key event at the keyboard focus (the root when none). */
    private boolean key(f.Type type, int keycode, char character) {
        InputEvent event = new InputEvent();
        event.type = type;
        event.keyCode = keycode;
        event.character = character;
        (keyboardFocus == null ? root : keyboardFocus).a(event);
        return event.handled;
    }

    @Override
    public boolean keyDown(int keycode) {
        return key(f.Type.keyDown, keycode, '\0');
    }

    @Override
    public boolean keyUp(int keycode) {
        return key(f.Type.keyUp, keycode, '\0');
    }

    @Override
    public boolean keyTyped(char character) {
        return key(f.Type.keyTyped, 0, character);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }
}
