// Stand-in for libGDX's Action, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.utils.Pool;

/**
 * Something an actor does over time: act runs every frame until it returns true. pool is the pool
 * the action goes back to once its actor lets go of it.
 */
public abstract class Action {
    public Actor actor;
    public Actor target;
    public Pool pool;

    /** True when done */
    public abstract boolean act(float delta);

    /** A pooled action is freed when its actor is set to null. */
    public void setActor(Actor actor) {
        this.actor = actor;
        if (target == null) target = actor;
        if (actor == null && this.pool != null) {
            Pool pool = this.pool;
            this.pool = null;
            reset();
            pool.free(this);
        }
    }

    public Actor getActor() {
        return actor;
    }

    /** Sets the action back to its start, to run again. */
    public void restart() {
    }

    /** Makes a pooled action as new, before it goes back to its pool. */
    public void reset() {
        // Leaves actor and pool as they are, unlike libGDX, whose reset also sets them to null.
        target = null;
        restart();
    }
}
