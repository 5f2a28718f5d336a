// Stand-in for libGDX's Group, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.Batch;

/** An actor holding children, in z order: the last is on top. */
public class Group extends Actor {
    public final Array<Actor> children = new Array<>();
    public boolean transform = true;

    /** Runs the group's actions, then the children's. */
    @Override
    public void act(float delta) {
        super.act(delta);
        for (Actor child : snapshot()) {
            // Skips a child that was removed during the loop, while libGDX acts every child in its
            // snapshot.
            if (child.parentGroup == this) child.act(delta);
        }
    }

    /** Draws the visible children. */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children get no offset or transform into the group's space here, unlike libGDX.
        for (Actor child : snapshot()) {
            if (child.visible) child.draw(batch, parentAlpha * color.a);
        }
    }

    /** The children as they are now, for a loop during which they may change. */
    private Actor[] snapshot() {
        Actor[] children = new Actor[this.children.size];
        for (int index = 0; index < children.length; index++) children[index] = this.children.get(index);
        return children;
    }

    /** Takes the actor from its old parent and adds it on top. */
    public void addActor(Actor actor) {
        if (actor.parentGroup != null) actor.parentGroup.removeActor(actor, false);
        children.add(actor);
        adopt(actor);
    }

    private void adopt(Actor actor) {
        actor.parentGroup = this;
        actor.setStage(actorStage);
        childrenChanged();
    }

    /** unfocus also drops the actor's touch and keyboard focus on the stage. */
    public boolean removeActor(Actor actor, boolean unfocus) {
        int index = children.indexOf(actor, true);
        if (index == -1) return false;
        if (unfocus && actorStage != null) actorStage.unfocus(actor);
        children.removeIndex(index);
        actor.parentGroup = null;
        actor.setStage(null);
        childrenChanged();
        return true;
    }

    public void childrenChanged() {
    }

    public void clearChildren() {
        for (int index = children.size - 1; index >= 0; index--) {
            Actor child = children.get(index);
            child.parentGroup = null;
            child.setStage(null);
        }
        children.clear();
        childrenChanged();
    }

    /** Removes the actions, listeners and children */
    @Override
    public void clear() {
        super.clear();
        clearChildren();
    }

    @Override
    public void setStage(Stage stage) {
        super.setStage(stage);
        for (int index = 0; index < children.size; index++) children.get(index).setStage(stage);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.touchable == Touchable.disabled) return null;
        if (!visible) return null;
        Vector2 point = new Vector2();
        for (int index = children.size - 1; index >= 0; index--) {
            Actor child = children.get(index);
            child.parentToLocalCoordinates(point.set(x, y));
            Actor hit = child.hit(point.x, point.y, touchable);
            if (hit != null) return hit;
        }
        return super.hit(x, y, touchable);
    }

    public Array<Actor> getChildren() {
        return children;
    }
}
