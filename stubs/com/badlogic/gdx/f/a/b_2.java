// Stand-in for libGDX's Actor, written for this project's callers.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A node of the scene. The game reads and writes the fields directly: i_3, j_3 position, k_2 x l_2
 * size, m_2, n_2 origin, o, p_2 scale, q_2 rotation in degrees, r_2 colour, f_3 touchability, g_3
 * visibility, c_3 the listeners. Actions run in act; events fired at the actor reach its
 * listeners, then bubble up through its ancestors to the root.
 */
public class b_2 {
    public h actorStage;
    public com.badlogic.gdx.scenes.scene2d.Group parentGroup;
    public Array<d> c_3 = new Array<>(0);
    public final Array<a_2> actionList = new Array<>(0);
    public String actorName;
    public int f_3 = i.a;
    public boolean g_3 = true;
    public float i_3, j_3, k_2, l_2, m_2, n_2;
    public float o = 1, p_2 = 1, q_2;
    public final Color r_2 = new Color(1, 1, 1, 1);

    /** act: runs the actions; one that reports it is done is removed. */
    public void a(float delta) {
        for (int index = 0; index < actionList.size; index++) {
            a_2 action = actionList.get(index);
            if (action.a(delta) && index < actionList.size) {
                int at = actionList.get(index) == action ? index : actionList.indexOf(action, true);
                if (at != -1) {
                    actionList.removeIndex(at);
                    action.a((b_2) null);
                    index--;
                }
            }
        }
    }

    /** draw; actors draw nothing here. */
    public void a(Batch batch, float parentAlpha) {
    }

    /** fire: to this actor, then bubbling up through its ancestors. Returns whether it was cancelled. */
    public boolean a(c_2 event) {
        if (event.stage == null) event.stage = actorStage;
        event.c = this;
        Array<b_2> ancestors = new Array<>();
        for (b_2 up = parentGroup; up != null; up = up.parentGroup) ancestors.add(up);
        notify(event);
        for (int index = 0; index < ancestors.size && !event.cancelled; index++) ancestors.get(index).notify(event);
        return event.cancelled;
    }

    /** Hands the event to this actor's listeners; a touch down they handle gets the touch focus. */
    private void notify(c_2 event) {
        if (c_3.size == 0) return;
        event.listenerActor = this;
        Object[] snapshot = new Object[c_3.size];
        for (int index = 0; index < snapshot.length; index++) snapshot[index] = c_3.get(index);
        for (Object listener : snapshot) {
            if (((d) listener).a(event)) {
                event.a();
                if (event instanceof f) {
                    f input = (f) event;
                    if (input.type == f.Type.touchDown && event.stage != null) {
                        event.stage.addTouchFocus((d) listener, this, input.c, input.pointer, input.button);
                    }
                }
            }
        }
    }

    /** hit: this actor if the point (local coordinates) is inside it, it is visible and, if asked, touchable. */
    public b_2 hit(float x, float y, boolean touchable) {
        if (touchable && f_3 != i.a) return null;
        if (!g_3) return null;
        return x >= 0 && x < k_2 && y >= 0 && y < l_2 ? this : null;
    }

    /** addListener */
    public boolean a(d listener) {
        if (c_3.contains(listener, true)) return false;
        Array<d> copy = new Array<>(c_3);
        copy.add(listener);
        c_3 = copy;
        return true;
    }

    public boolean addListener(d listener) {
        return a(listener);
    }

    /** removeListener; the list is replaced, so a loop over the old one goes on undisturbed. */
    public boolean b(d listener) {
        if (!c_3.contains(listener, true)) return false;
        Array<d> copy = new Array<>(c_3);
        copy.removeValue(listener, true);
        c_3 = copy;
        return true;
    }

    /** clearListeners */
    public void f() {
        c_3 = new Array<>(0);
    }

    /** addAction */
    public void a(a_2 action) {
        action.a(this);
        actionList.add(action);
    }

    public void addAction(a_2 action) {
        a(action);
    }

    /** removeAction */
    public void b(a_2 action) {
        if (actionList.removeValue(action, true)) action.a((b_2) null);
    }

    /** hasActions */
    public boolean c() {
        return actionList.size > 0;
    }

    /** clearActions */
    public void e() {
        for (int index = actionList.size - 1; index >= 0; index--) actionList.get(index).a((b_2) null);
        actionList.clear();
    }

    /** clear: actions and listeners */
    public void g() {
        e();
        f();
    }

    /** remove: from the parent; false if it had none. */
    public boolean b() {
        return parentGroup != null && parentGroup.removeActor(this, true);
    }

    /** setPosition */
    public void a(float x, float y) {
        if (i_3 != x || j_3 != y) {
            i_3 = x;
            j_3 = y;
        }
    }

    public void setPosition(float x, float y) {
        a(x, y);
    }

    /** setX */
    public void b(float x) {
        i_3 = x;
    }

    /** setY */
    public void c(float y) {
        j_3 = y;
    }

    /** moveBy */
    public void b(float x, float y) {
        if (x != 0 || y != 0) a(i_3 + x, j_3 + y);
    }

    /** setSize */
    public void c(float width, float height) {
        if (k_2 != width || l_2 != height) {
            k_2 = width;
            l_2 = height;
            sizeChanged();
        }
    }

    /** setWidth */
    public void d(float width) {
        if (k_2 != width) {
            k_2 = width;
            sizeChanged();
        }
    }

    /** setHeight */
    public void e(float height) {
        if (l_2 != height) {
            l_2 = height;
            sizeChanged();
        }
    }

    public void setHeight(float height) {
        e(height);
    }

    /** setBounds */
    public void a(float x, float y, float width, float height) {
        a(x, y);
        c(width, height);
    }

    public void setBounds(float x, float y, float width, float height) {
        a(x, y, width, height);
    }

    /** Called when the size changes through the setters. */
    protected void sizeChanged() {
    }

    /** setOrigin */
    public void d(float originX, float originY) {
        m_2 = originX;
        n_2 = originY;
    }

    /** setOrigin to a point given by Align bits */
    public void a(int alignment) {
        m_2 = (alignment & Align.left) != 0 ? 0 : (alignment & Align.right) != 0 ? k_2 : k_2 / 2;
        n_2 = (alignment & Align.bottom) != 0 ? 0 : (alignment & Align.top) != 0 ? l_2 : l_2 / 2;
    }

    /** setScale */
    public void e(float scaleX, float scaleY) {
        o = scaleX;
        p_2 = scaleY;
    }

    /** setScale */
    public void f(float scale) {
        e(scale, scale);
    }

    /** setRotation */
    public void g(float degrees) {
        q_2 = degrees;
    }

    /** setVisible */
    public void d(boolean visible) {
        g_3 = visible;
    }

    public boolean isVisible() {
        return g_3;
    }

    /** setColor */
    public void a(Color color) {
        r_2.set(color);
    }

    public void setColor(Color color) {
        a(color);
    }

    /** Sets the colour's alpha. */
    public void h(float alpha) {
        r_2.a = alpha;
    }

    /** getTop */
    public float i() {
        return j_3 + l_2;
    }

    /** getRight */
    public float j() {
        return i_3 + k_2;
    }

    /** toFront: last among its siblings, so drawn and hit first. */
    public void l() {
        if (parentGroup == null) return;
        Array<b_2> children = parentGroup.s;
        if (children.removeValue(this, true)) children.add(this);
    }

    public String getName() {
        return actorName;
    }

    public com.badlogic.gdx.scenes.scene2d.Group getParent() {
        return parentGroup;
    }

    public h getStage() {
        return actorStage;
    }

    /** Sets the stage of this actor (and, for groups, of the children). */
    public void setStage(h stage) {
        this.actorStage = stage;
    }

    /** localToStageCoordinates; the vector is changed in place and returned. */
    public <T extends Vector2> T b(T local) {
        for (b_2 actor = this; actor != null; actor = actor.parentGroup) actor.localToParentCoordinates(local);
        return local;
    }

    public <T extends Vector2> T localToStageCoordinates(T local) {
        return b(local);
    }

    public <T extends Vector2> T stageToLocalCoordinates(T stageCoords) {
        if (parentGroup != null) parentGroup.stageToLocalCoordinates(stageCoords);
        return parentToLocalCoordinates(stageCoords);
    }

    public <T extends Vector2> T localToParentCoordinates(T v) {
        float x = (v.x - m_2) * o, y = (v.y - n_2) * p_2;
        if (q_2 != 0) {
            double radians = Math.toRadians(q_2);
            float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
            float turnedX = x * cos - y * sin;
            y = x * sin + y * cos;
            x = turnedX;
        }
        v.x = x + m_2 + i_3;
        v.y = y + n_2 + j_3;
        return v;
    }

    public <T extends Vector2> T parentToLocalCoordinates(T v) {
        float x = v.x - i_3 - m_2, y = v.y - j_3 - n_2;
        if (q_2 != 0) {
            double radians = Math.toRadians(q_2);
            float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
            float turnedX = x * cos + y * sin;
            y = -x * sin + y * cos;
            x = turnedX;
        }
        v.x = x / o + m_2;
        v.y = y / p_2 + n_2;
        return v;
    }

    @Override
    public String toString() {
        if (actorName != null) return actorName;
        String type = getClass().getName();
        return type.substring(type.lastIndexOf('.') + 1);
    }
}
