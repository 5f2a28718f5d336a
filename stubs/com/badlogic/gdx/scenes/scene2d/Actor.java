// Stand-in for libGDX's Actor, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A node of the scene. The game reads and writes the fields directly (rotation in degrees).
 * Actions run in act; events fired at the actor reach its listeners, then bubble up through its
 * ancestors to the root.
 */
public class Actor {
    public Stage actorStage;
    public Group parentGroup;
    public Array<EventListener> listeners = new Array<>(0);
    public final Array<Action> actionList = new Array<>(0);
    public String actorName;
    public int touchable = Touchable.enabled;
    public boolean visible = true;
    public float x, y, width, height, originX, originY;
    public float scaleX = 1, scaleY = 1, rotation;
    public final Color color = new Color(1, 1, 1, 1);

    /** Runs the actions; one that reports it is done is removed. */
    public void act(float delta) {
        for (int index = 0; index < actionList.size; index++) {
            Action action = actionList.get(index);
            if (action.act(delta) && index < actionList.size) {
                int at = actionList.get(index) == action ? index : actionList.indexOf(action, true);
                if (at != -1) {
                    actionList.removeIndex(at);
                    action.setActor((Actor) null);
                    index--;
                }
            }
        }
    }

    /** Actors draw nothing here. */
    public void draw(Batch batch, float parentAlpha) {
    }

    /** Fires the event at this actor, then up through its ancestors. Returns whether it was cancelled. */
    public boolean fire(Event event) {
        if (event.stage == null) event.stage = actorStage;
        event.target = this;
        Array<Actor> ancestors = new Array<>();
        for (Actor up = parentGroup; up != null; up = up.parentGroup) ancestors.add(up);
        // There is no capture phase, stop or bubbles flag here: libGDX first offers the event to
        // capture listeners from the root down, and it halts the walk as soon as the event is
        // stopped.
        notify(event);
        for (int index = 0; index < ancestors.size && !event.cancelled; index++) ancestors.get(index).notify(event);
        return event.cancelled;
    }

    /** Hands the event to this actor's listeners; a touch down they handle gets the touch focus. */
    private void notify(Event event) {
        if (listeners.size == 0) return;
        event.listenerActor = this;
        Object[] snapshot = new Object[listeners.size];
        for (int index = 0; index < snapshot.length; index++) snapshot[index] = listeners.get(index);
        for (Object listener : snapshot) {
            if (((EventListener) listener).handle(event)) {
                event.handle();
                if (event instanceof InputEvent) {
                    InputEvent input = (InputEvent) event;
                    if (input.type == InputEvent.Type.touchDown && event.stage != null) {
                        event.stage.addTouchFocus((EventListener) listener, this, input.target, input.pointer, input.button);
                    }
                }
            }
        }
    }

    /** This actor if the point (local coordinates) is inside it, it is visible and, if asked, touchable. */
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.touchable != Touchable.enabled) return null;
        if (!visible) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    public boolean addListener(EventListener listener) {
        // A null listener is accepted here, while libGDX throws IllegalArgumentException.
        if (listeners.contains(listener, true)) return false;
        Array<EventListener> copy = new Array<>(listeners);
        copy.add(listener);
        listeners = copy;
        return true;
    }

    /** The list is replaced, so a loop over the old one goes on undisturbed. */
    public boolean removeListener(EventListener listener) {
        if (!listeners.contains(listener, true)) return false;
        Array<EventListener> copy = new Array<>(listeners);
        copy.removeValue(listener, true);
        listeners = copy;
        return true;
    }

    public void clearListeners() {
        listeners = new Array<>(0);
    }

    public void addAction(Action action) {
        action.setActor(this);
        actionList.add(action);
    }

    public void removeAction(Action action) {
        if (actionList.removeValue(action, true)) action.setActor((Actor) null);
    }

    public boolean hasActions() {
        return actionList.size > 0;
    }

    public void clearActions() {
        for (int index = actionList.size - 1; index >= 0; index--) actionList.get(index).setActor((Actor) null);
        actionList.clear();
    }

    /** Removes the actions and listeners */
    public void clear() {
        clearActions();
        clearListeners();
    }

    /** Removes the actor from its parent; false if it had none. */
    public boolean remove() {
        return parentGroup != null && parentGroup.removeActor(this, true);
    }

    /**
     * No positionChanged hook is called here, unlike libGDX.
     */
    public void setPosition(float x, float y) {
        if (this.x != x || this.y != y) {
            this.x = x;
            this.y = y;
        }
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void moveBy(float x, float y) {
        if (x != 0 || y != 0) setPosition(this.x + x, this.y + y);
    }

    public void setSize(float width, float height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            sizeChanged();
        }
    }

    public void setWidth(float width) {
        if (this.width != width) {
            this.width = width;
            sizeChanged();
        }
    }

    public void setHeight(float height) {
        if (this.height != height) {
            this.height = height;
            sizeChanged();
        }
    }

    public void setBounds(float x, float y, float width, float height) {
        setPosition(x, y);
        setSize(width, height);
    }

    /** Called when the size changes through the setters. */
    protected void sizeChanged() {
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /** The origin at a point given by Align bits */
    public void setOrigin(int alignment) {
        originX = (alignment & Align.left) != 0 ? 0 : (alignment & Align.right) != 0 ? width : width / 2;
        originY = (alignment & Align.bottom) != 0 ? 0 : (alignment & Align.top) != 0 ? height : height / 2;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    /** Sets the colour's alpha. */
    public void setAlpha(float alpha) {
        color.a = alpha;
    }

    public float getTop() {
        return y + height;
    }

    public float getRight() {
        return x + width;
    }

    /** Puts the actor last among its siblings, so it is drawn and hit first. */
    public void toFront() {
        if (parentGroup == null) return;
        Array<Actor> children = parentGroup.children;
        if (children.removeValue(this, true)) children.add(this);
    }

    public String getName() {
        return actorName;
    }

    public com.badlogic.gdx.scenes.scene2d.Group getParent() {
        return parentGroup;
    }

    public Stage getStage() {
        return actorStage;
    }

    /** Sets the stage of this actor (and, for groups, of the children). */
    public void setStage(Stage stage) {
        this.actorStage = stage;
    }

    /** The vector is changed in place and returned. */
    public <T extends Vector2> T localToStageCoordinates(T local) {
        for (Actor actor = this; actor != null; actor = actor.parentGroup) actor.localToParentCoordinates(local);
        return local;
    }

    public <T extends Vector2> T stageToLocalCoordinates(T stageCoords) {
        if (parentGroup != null) parentGroup.stageToLocalCoordinates(stageCoords);
        return parentToLocalCoordinates(stageCoords);
    }

    public <T extends Vector2> T localToParentCoordinates(T v) {
        float x = (v.x - originX) * scaleX, y = (v.y - originY) * scaleY;
        if (rotation != 0) {
            double radians = Math.toRadians(rotation);
            float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
            float turnedX = x * cos - y * sin;
            y = x * sin + y * cos;
            x = turnedX;
        }
        v.x = x + originX + this.x;
        v.y = y + originY + this.y;
        return v;
    }

    public <T extends Vector2> T parentToLocalCoordinates(T v) {
        float x = v.x - this.x - originX, y = v.y - this.y - originY;
        if (rotation != 0) {
            double radians = Math.toRadians(rotation);
            float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
            float turnedX = x * cos + y * sin;
            y = -x * sin + y * cos;
            x = turnedX;
        }
        v.x = x / scaleX + originX;
        v.y = y / scaleY + originY;
        return v;
    }

    @Override
    public String toString() {
        if (actorName != null) return actorName;
        String type = getClass().getName();
        return type.substring(type.lastIndexOf('.') + 1);
    }
}
