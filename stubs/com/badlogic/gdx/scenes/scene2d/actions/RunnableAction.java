// Stand-in for libGDX's RunnableAction, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.scenes.scene2d.Action;

/** Runs its Runnable once, then is done. */
public class RunnableAction extends Action {
    public Runnable runnable;
    private boolean ran;

    @Override
    public boolean act(float delta) {
        if (!ran) {
            ran = true;
            Pool pool = this.pool;
            this.pool = null;
            try {
                runnable.run();
            } finally {
                this.pool = pool;
            }
        }
        return true;
    }

    @Override
    public void restart() {
        ran = false;
    }
}
