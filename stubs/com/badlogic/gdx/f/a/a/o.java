// Stand-in for libGDX's RunnableAction, written for this project's callers.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.utils.Pool;

/** Runs its Runnable once, then is done. */
public class o extends com.badlogic.gdx.f.a.a_2 {
    public Runnable runnable;
    private boolean ran;

    @Override
    public boolean a(float delta) {
        if (!ran) {
            ran = true;
            Pool pool = c_3;
            c_3 = null;
            try {
                runnable.run();
            } finally {
                c_3 = pool;
            }
        }
        return true;
    }

    @Override
    public void restart() {
        ran = false;
    }
}
