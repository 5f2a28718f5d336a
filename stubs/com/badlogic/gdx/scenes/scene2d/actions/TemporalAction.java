// Stand-in for libGDX's TemporalAction: an action over a duration, eased by an Interpolation. Written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Pool;

/**
 * Calls begin once, then update with the eased progress (0..1) each frame until the duration has
 * passed, then end. lastPercent helps the relative actions (moveBy, rotateBy) add only the change.
 */
public abstract class TemporalAction extends Action {
    public float duration, time;
    public Interpolation interpolation;
    /**
     * libGDX keeps this value in RelativeTemporalAction; in this stub every TemporalAction tracks
     * it.
     */
    protected float lastPercent;
    private boolean began, complete;

    public TemporalAction(float duration, Interpolation interpolation) {
        this.duration = duration;
        this.interpolation = interpolation;
    }

    @Override
    public boolean act(float delta) {
        if (complete) return true;
        Pool pool = this.pool;
        this.pool = null;
        try {
            if (!began) {
                began = true;
                lastPercent = 0;
                begin();
            }
            time += delta;
            complete = time >= duration;
            float percent = complete ? 1 : time / duration;
            if (interpolation != null) percent = interpolation.apply(percent);
            // libGDX also supports reverse, which passes 1 - percent; this stub has no reverse.
            update(percent);
            lastPercent = percent;
            if (complete) end();
            return complete;
        } finally {
            this.pool = pool;
        }
    }

    protected void begin() {
    }

    protected abstract void update(float percent);

    protected void end() {
    }

    @Override
    public void restart() {
        time = 0;
        began = false;
        complete = false;
    }
}
