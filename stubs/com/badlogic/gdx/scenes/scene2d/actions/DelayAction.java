// Stand-in for libGDX's DelayAction: waits, then runs its action (if any). Written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;

public class DelayAction extends a_2 {
    public float duration, time;
    public a_2 action;

    public DelayAction(float duration, a_2 action) {
        this.duration = duration;
        this.action = action;
    }

    @Override
    public boolean a(float delta) {
        if (time < duration) {
            time += delta;
            if (time < duration) return false;
            delta = time - duration;
        }
        return action == null || action.a(delta);
    }

    @Override
    public void a(b_2 actor) {
        if (action != null) action.a(actor);
        super.a(actor);
    }

    @Override
    public void restart() {
        time = 0;
        if (action != null) action.restart();
    }
}
