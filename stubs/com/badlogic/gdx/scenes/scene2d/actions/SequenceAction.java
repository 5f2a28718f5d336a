// Stand-in for libGDX's SequenceAction, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.utils.Pool;

/** Runs its actions one after another; done after the last. */
public class SequenceAction extends ParallelAction {
    private int index;

    @Override
    public boolean act(float delta) {
        if (index >= actions.size) return true;
        Pool pool = this.pool;
        this.pool = null;
        try {
            if (actions.get(index).act(delta)) {
                if (actor == null) return true;
                index++;
                return index >= actions.size;
            }
            return false;
        } finally {
            this.pool = pool;
        }
    }

    @Override
    public void restart() {
        super.restart();
        index = 0;
    }
}
