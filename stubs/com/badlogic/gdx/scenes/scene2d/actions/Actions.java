// Stand-in for libGDX's Actions: the static action factories, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

/** Factories of the actions. */
public class Actions {
    /** An action of that type from its pool, going back there when done. */
    public static <T extends Action> T action(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T action = pool.obtain();
        action.pool = pool;
        return action;
    }

    /**
     * Unlike libGDX, whose factories take each action from its Pool, the factories here make new
     * actions with no pool; only action() uses one.
     */
    public static SequenceAction sequence(Action... actions) {
        SequenceAction sequence = new SequenceAction();
        for (Action action : actions) sequence.addAction(action);
        return sequence;
    }

    public static SequenceAction sequence() {
        return new SequenceAction();
    }

    public static ParallelAction parallel(Action... actions) {
        return new ParallelAction(actions);
    }

    public static RepeatAction forever(Action action) {
        RepeatAction repeat = new RepeatAction();
        repeat.action = action;
        return repeat;
    }

    public static RunnableAction run(Runnable runnable) {
        RunnableAction action = new RunnableAction();
        action.runnable = runnable;
        return action;
    }

    public static DelayAction delay(float duration) {
        return new DelayAction(duration, null);
    }

    /** A delay, then the action */
    public static DelayAction delay(float duration, Action action) {
        return new DelayAction(duration, action);
    }

    /** Takes the actor off its parent. */
    public static Action removeActor() {
        // libGDX returns a pooled RemoveActorAction here; in this stub it is an anonymous action
        // that removes the actor once until restarted.
        return new Action() {
            private boolean removed;

            @Override
            public boolean act(float delta) {
                if (!removed) {
                    removed = true;
                    target.remove();
                }
                return true;
            }

            @Override
            public void restart() {
                removed = false;
            }
        };
    }

    public static TemporalAction alpha(final float alpha, float duration) {
        return alpha(alpha, duration, null);
    }

    public static TemporalAction fadeOut(float duration, Interpolation interpolation) {
        return alpha(0, duration, interpolation);
    }

    public static TemporalAction fadeIn(float duration, Interpolation interpolation) {
        return alpha(1, duration, interpolation);
    }

    /**
     * This is package-private here but public in libGDX, and libGDX returns typed actions such as
     * AlphaAction or MoveToAction where this stub returns anonymous TemporalActions.
     */
    static TemporalAction alpha(final float alpha, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float start;

            @Override
            protected void begin() {
                start = target.color.a;
            }

            @Override
            protected void update(float percent) {
                target.color.a = start + (alpha - start) * percent;
            }
        };
    }

    public static TemporalAction color(Color color, float duration) {
        final Color end = new Color(color);
        return new TemporalAction(duration, null) {
            private final Color start = new Color();

            @Override
            protected void begin() {
                start.set(target.color);
            }

            @Override
            protected void update(float percent) {
                target.color.set(start.r + (end.r - start.r) * percent, start.g + (end.g - start.g) * percent,
                        start.b + (end.b - start.b) * percent, start.a + (end.a - start.a) * percent);
            }
        };
    }

    public static TemporalAction moveTo(final float x, final float y, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float startX, startY;

            @Override
            protected void begin() {
                startX = target.x;
                startY = target.y;
            }

            @Override
            protected void update(float percent) {
                target.setPosition(startX + (x - startX) * percent, startY + (y - startY) * percent);
            }
        };
    }

    public static TemporalAction moveBy(final float amountX, final float amountY, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            @Override
            protected void update(float percent) {
                target.moveBy(amountX * (percent - lastPercent), amountY * (percent - lastPercent));
            }
        };
    }

    public static TemporalAction scaleTo(final float x, final float y, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float startX, startY;

            @Override
            protected void begin() {
                startX = target.scaleX;
                startY = target.scaleY;
            }

            @Override
            protected void update(float percent) {
                target.setScale(startX + (x - startX) * percent, startY + (y - startY) * percent);
            }
        };
    }

    public static TemporalAction rotateTo(final float rotation, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float start;

            @Override
            protected void begin() {
                start = target.rotation;
            }

            @Override
            protected void update(float percent) {
                target.setRotation(start + (rotation - start) * percent);
            }
        };
    }

    public static TemporalAction rotateBy(final float amount, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            @Override
            protected void update(float percent) {
                target.setRotation(target.rotation + amount * (percent - lastPercent));
            }
        };
    }
}
