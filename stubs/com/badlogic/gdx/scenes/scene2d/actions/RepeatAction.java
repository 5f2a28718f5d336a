// Stand-in for libGDX's RepeatAction, written for this project's callers; its obfuscated twin f.a.a.l extends it.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;

/** Runs its action count times (forever when count is -1), restarting it after each run. */
public class RepeatAction extends a_2 {
    public static final int FOREVER = -1;
    public a_2 action;
    public int repeatCount = FOREVER;
    private int executedCount;

    @Override
    public boolean a(float delta) {
        if (executedCount == repeatCount) return true;
        if (action.a(delta)) {
            if (repeatCount > 0) executedCount++;
            if (executedCount == repeatCount) return true;
            if (action != null) action.restart();
        }
        return false;
    }

    @Override
    public void a(b_2 actor) {
        if (action != null) action.a(actor);
        super.a(actor);
    }

    @Override
    public void restart() {
        executedCount = 0;
        if (action != null) action.restart();
    }
}
