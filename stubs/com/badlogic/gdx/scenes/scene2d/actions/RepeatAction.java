// Stand-in for libGDX's RepeatAction, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs its action count times (forever when count is -1), restarting it after each run. */
public class RepeatAction extends Action {
    public static final int FOREVER = -1;
    public Action action;
    public int repeatCount = FOREVER;
    private int executedCount;

    /**
     * libGDX's version can be stopped early with finish(); this stub has no such flag and repeats
     * until the count is reached.
     */
    @Override
    public boolean act(float delta) {
        if (executedCount == repeatCount) return true;
        if (action.act(delta)) {
            if (repeatCount > 0) executedCount++;
            if (executedCount == repeatCount) return true;
            if (action != null) action.restart();
        }
        return false;
    }

    @Override
    public void setActor(Actor actor) {
        if (action != null) action.setActor(actor);
        super.setActor(actor);
    }

    @Override
    public void restart() {
        executedCount = 0;
        if (action != null) action.restart();
    }
}
