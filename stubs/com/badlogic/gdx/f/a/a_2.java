// Stand-in for libGDX's Action, written for this project's callers.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.utils.Pool;

/**
 * Something an actor does over time: act (a(float)) runs every frame until it returns true. c_3 is
 * the pool the action goes back to once its actor lets go of it.
 */
public abstract class a_2 {
    public b_2 actor;
    public b_2 target;
    public Pool c_3;

    /** act: true when done */
    public abstract boolean a(float delta);

    /** setActor; a pooled action is freed when its actor is set to null. */
    public void a(b_2 actor) {
        this.actor = actor;
        if (target == null) target = actor;
        if (actor == null && c_3 != null) {
            Pool pool = c_3;
            c_3 = null;
            reset();
            pool.free(this);
        }
    }

    /** getActor */
    public b_2 c() {
        return actor;
    }

    /** Sets the action back to its start, to run again. */
    public void restart() {
    }

    /** Makes a pooled action as new, before it goes back to its pool. */
    public void reset() {
        target = null;
        restart();
    }
}
