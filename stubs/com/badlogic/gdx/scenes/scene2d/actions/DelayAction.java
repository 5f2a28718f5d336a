// Stand-in for libGDX's DelayAction: waits, then runs its action (if any). Written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DelayAction extends Action {
    public float duration, time;
    public Action action;

    public DelayAction(float duration, Action action) {
        this.duration = duration;
        this.action = action;
    }

    /**
     * libGDX runs the inner action through DelegateAction, which clears the pool during the call;
     * this stub leaves the pool set.
     */
    @Override
    public boolean act(float delta) {
        if (time < duration) {
            time += delta;
            if (time < duration) return false;
            delta = time - duration;
        }
        return action == null || action.act(delta);
    }

    @Override
    public void setActor(Actor actor) {
        if (action != null) action.setActor(actor);
        super.setActor(actor);
    }

    @Override
    public void restart() {
        time = 0;
        if (action != null) action.restart();
    }
}
