// Stand-in for libGDX's Group, written for this project's callers; its obfuscated twin f.a.e extends it.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.Batch;

/** An actor holding children (s, in z order: the last is on top); t is the transform flag. */
public class Group extends Actor {
    public final Array<b_2> s = new Array<>();
    public boolean t = true;

    /** act: the group's actions, then the children's. */
    @Override
    public void a(float delta) {
        super.a(delta);
        for (b_2 child : snapshot()) {
            if (child.parentGroup == this) child.a(delta);
        }
    }

    /** draw: the visible children. */
    @Override
    public void a(Batch batch, float parentAlpha) {
        for (b_2 child : snapshot()) {
            if (child.g_3) child.a(batch, parentAlpha * r_2.a);
        }
    }

    /** The children as they are now, for a loop during which they may change. */
    private b_2[] snapshot() {
        b_2[] children = new b_2[s.size];
        for (int index = 0; index < children.length; index++) children[index] = s.get(index);
        return children;
    }

    /** addActor: taken from its old parent, added on top. */
    public void c(b_2 actor) {
        if (actor.parentGroup != null) actor.parentGroup.removeActor(actor, false);
        s.add(actor);
        adopt(actor);
    }

    private void adopt(b_2 actor) {
        actor.parentGroup = this;
        actor.setStage(actorStage);
        m();
    }

    /** removeActor; unfocus also drops the actor's touch and keyboard focus on the stage. */
    public boolean removeActor(b_2 actor, boolean unfocus) {
        int index = s.indexOf(actor, true);
        if (index == -1) return false;
        if (unfocus && actorStage != null) actorStage.unfocus(actor);
        s.removeIndex(index);
        actor.parentGroup = null;
        actor.setStage(null);
        m();
        return true;
    }

    /** childrenChanged */
    public void m() {
    }

    public void clearChildren() {
        for (int index = s.size - 1; index >= 0; index--) {
            b_2 child = s.get(index);
            child.parentGroup = null;
            child.setStage(null);
        }
        s.clear();
        m();
    }

    /** clear: actions, listeners and children */
    @Override
    public void g() {
        super.g();
        clearChildren();
    }

    @Override
    public void setStage(h stage) {
        super.setStage(stage);
        for (int index = 0; index < s.size; index++) s.get(index).setStage(stage);
    }

    @Override
    public b_2 hit(float x, float y, boolean touchable) {
        if (touchable && f_3 == com.badlogic.gdx.f.a.i.b) return null;
        if (!g_3) return null;
        Vector2 point = new Vector2();
        for (int index = s.size - 1; index >= 0; index--) {
            b_2 child = s.get(index);
            child.parentToLocalCoordinates(point.set(x, y));
            b_2 hit = child.hit(point.x, point.y, touchable);
            if (hit != null) return hit;
        }
        return super.hit(x, y, touchable);
    }

    public Array<b_2> getChildren() {
        return s;
    }
}
