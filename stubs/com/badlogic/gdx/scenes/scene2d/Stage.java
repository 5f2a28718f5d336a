// Stand-in for libGDX's Stage, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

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
 * The scene: a root group the size of the viewport's world. act runs the actions and lays out
 * the tables; draw draws nothing. As the input processor it turns screen touches into stage
 * coordinates, finds the deepest visible, touchable actor there and fires InputEvents at it; the
 * listeners that take a touch down get its drag and up. Keys go to the keyboard focus.
 */
public class Stage implements InputProcessor, Disposable {
    public Viewport viewport;
    public final Group root = new Group();
    public Actor keyboardFocus;
    private final List<TouchFocus> touchFocuses = new ArrayList<>();

    /** A listener that took a touch down, with the actors and touch it belongs to. */
    private static final class TouchFocus {
        EventListener listener;
        Actor listenerActor, target;
        int pointer, button;
    }

    public Stage(Viewport viewport) {
        this.viewport = viewport;
        root.setStage(this);
        // The root takes the world's size, while libGDX leaves it 0 by 0, so a touch on empty
        // space hits the root here.
        root.setSize(viewport.worldWidth, viewport.worldHeight);
    }

    /** The batch goes unused: nothing is drawn. */
    public Stage(Viewport viewport, Batch batch) {
        this(viewport);
    }

    /** Nothing is drawn: the tables are laid out. */
    public void draw() {
        // Only layouts are validated, while libGDX draws the root with the batch.
        validate(root);
    }

    /** Acts with the frame's delta time (at most 1/30 s) */
    public void act() {
        act(Gdx.graphics == null ? 0 : Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    }

    public void act(float delta) {
        root.act(delta);
        // No enter or exit events are fired here, unlike libGDX, which fires them for pointers
        // over actors.
        validate(root);
    }

    /** Lays out every visible actor that lays out, parents before children. */
    private static void validate(Actor actor) {
        if (!actor.visible) return;
        if (actor instanceof Layout) ((Layout) actor).validate();
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            Array<Actor> children = ((com.badlogic.gdx.scenes.scene2d.Group) actor).children;
            for (int index = 0; index < children.size; index++) validate(children.get(index));
        }
    }

    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    public void addAction(Action action) {
        root.addAction(action);
    }

    public boolean setKeyboardFocus(Actor actor) {
        // Fires no focus events and always returns true, while libGDX sends FocusEvents that can
        // cancel the change.
        keyboardFocus = actor;
        return true;
    }

    public void unfocus(Actor actor) {
        // The dropped listeners get no touchUp here, while libGDX sends each one a touchUp when it
        // cancels their focus.
        touchFocuses.removeIf(focus -> isAncestor(actor, focus.listenerActor));
        if (keyboardFocus != null && isAncestor(actor, keyboardFocus)) keyboardFocus = null;
    }

    private static boolean isAncestor(Actor ancestor, Actor actor) {
        for (Actor up = actor; up != null; up = up.parentGroup) if (up == ancestor) return true;
        return false;
    }

    /** Removes all actors and focus */
    public void clear() {
        touchFocuses.clear();
        keyboardFocus = null;
        root.clear();
    }

    @Override
    public void dispose() {
        clear();
    }

    public Group getRoot() {
        return root;
    }

    /** The deepest visible (and, if asked, touchable) actor at the stage point, or null. */
    public Actor hit(float stageX, float stageY, boolean touchable) {
        validate(root);
        Vector2 local = root.parentToLocalCoordinates(new Vector2(stageX, stageY));
        return root.hit(local.x, local.y, touchable);
    }

    public void addTouchFocus(EventListener listener, Actor listenerActor, Actor target, int pointer, int button) {
        TouchFocus focus = new TouchFocus();
        focus.listener = listener;
        focus.listenerActor = listenerActor;
        focus.target = target;
        focus.pointer = pointer;
        focus.button = button;
        touchFocuses.add(focus);
    }

    private InputEvent event(InputEvent.Type type, int screenX, int screenY, int pointer, int button) {
        Vector2 point = viewport.unproject(new Vector2(screenX, screenY));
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
        // Touches outside the viewport are not ignored here, while libGDX returns false for them.
        InputEvent event = event(InputEvent.Type.touchDown, screenX, screenY, pointer, button);
        Actor target = hit(event.stageX, event.stageY, true);
        if (target != null) target.fire(event);
        else if (root.touchable == Touchable.enabled) root.fire(event);
        return event.handled;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return toFocuses(event(InputEvent.Type.touchDragged, screenX, screenY, pointer, -1), false);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return toFocuses(event(InputEvent.Type.touchUp, screenX, screenY, pointer, button), true);
    }

    /** Hands a drag or up to the listeners holding that pointer; an up ends their hold. */
    private boolean toFocuses(InputEvent event, boolean up) {
        for (TouchFocus focus : new ArrayList<>(touchFocuses)) {
            if (focus.pointer != event.pointer || up && focus.button != event.button) continue;
            if (up && !touchFocuses.remove(focus)) continue;
            event.target = focus.target;
            event.listenerActor = focus.listenerActor;
            if (focus.listener.handle(event)) event.handle();
        }
        return event.handled;
    }

    /** Fires a key event at the keyboard focus (the root when none). */
    private boolean key(InputEvent.Type type, int keycode, char character) {
        InputEvent event = new InputEvent();
        event.type = type;
        event.keyCode = keycode;
        event.character = character;
        (keyboardFocus == null ? root : keyboardFocus).fire(event);
        return event.handled;
    }

    @Override
    public boolean keyDown(int keycode) {
        return key(InputEvent.Type.keyDown, keycode, '\0');
    }

    @Override
    public boolean keyUp(int keycode) {
        return key(InputEvent.Type.keyUp, keycode, '\0');
    }

    @Override
    public boolean keyTyped(char character) {
        return key(InputEvent.Type.keyTyped, 0, character);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Fires no mouseMoved events, unlike libGDX.
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        // Scrolls are dropped, while libGDX fires them at the scroll focus.
        return false;
    }
}
