// Stand-in for libGDX's ParallelAction, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.scenes.scene2d.Action;

/** Runs its actions together; done when all are. */
public class ParallelAction extends Action {
    public final Array<Action> actions = new Array<>(4);
    private boolean complete;

    public ParallelAction() {
    }

    /**
     * libGDX offers constructors for one to five actions rather than one varargs constructor.
     */
    public ParallelAction(Action... actions) {
        for (Action action : actions) addAction(action);
    }

    @Override
    public boolean act(float delta) {
        if (complete) return true;
        complete = true;
        Pool pool = this.pool;
        this.pool = null;
        try {
            for (int index = 0; index < actions.size && actor != null; index++) {
                Action current = actions.get(index);
                if (current.actor != null && !current.act(delta)) complete = false;
                if (actor == null) return true;
            }
            return complete;
        } finally {
            this.pool = pool;
        }
    }

    public void addAction(Action action) {
        actions.add(action);
        if (actor != null) action.setActor(actor);
    }

    @Override
    public void setActor(Actor actor) {
        for (int index = 0; index < actions.size; index++) actions.get(index).setActor(actor);
        super.setActor(actor);
    }

    @Override
    public void reset() {
        super.reset();
        actions.clear();
    }

    @Override
    public void restart() {
        complete = false;
        for (int index = 0; index < actions.size; index++) actions.get(index).restart();
    }
}
