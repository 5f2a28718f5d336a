// Stand-in for libGDX's ParallelAction, written for this project's callers.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/** Runs its actions together; done when all are. */
public class i extends com.badlogic.gdx.f.a.a_2 {
    public final Array<com.badlogic.gdx.f.a.a_2> actions = new Array<>(4);
    private boolean complete;

    public i() {
    }

    public i(com.badlogic.gdx.f.a.a_2... actions) {
        for (com.badlogic.gdx.f.a.a_2 action : actions) a(action);
    }

    @Override
    public boolean a(float delta) {
        if (complete) return true;
        complete = true;
        Pool pool = c_3;
        c_3 = null;
        try {
            for (int index = 0; index < actions.size && actor != null; index++) {
                com.badlogic.gdx.f.a.a_2 current = actions.get(index);
                if (current.actor != null && !current.a(delta)) complete = false;
                if (actor == null) return true;
            }
            return complete;
        } finally {
            c_3 = pool;
        }
    }

    /** addAction */
    public void a(com.badlogic.gdx.f.a.a_2 action) {
        actions.add(action);
        if (actor != null) action.a(actor);
    }

    public void addAction(com.badlogic.gdx.f.a.a_2 action) {
        a(action);
    }

    @Override
    public void a(b_2 actor) {
        for (int index = 0; index < actions.size; index++) actions.get(index).a(actor);
        super.a(actor);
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
