// Stand-in for libGDX's Actions: the static action factories, written for this project's callers.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

/** The factories under their obfuscated names; the real-named Actions adds the real names. */
public class a_2 {
    /** action: an action of that type from its pool, going back there when done. */
    public static <T extends Action> T a(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T action = pool.obtain();
        action.pool = pool;
        return action;
    }

    /** sequence */
    public static q a(Action... actions) {
        q sequence = new q();
        for (Action action : actions) sequence.a(action);
        return sequence;
    }

    /** sequence() */
    public static q b() {
        return new q();
    }

    /** parallel */
    public static i b(Action... actions) {
        return new i(actions);
    }

    /** forever */
    public static l a(Action action) {
        l repeat = new l();
        repeat.action = action;
        return repeat;
    }

    /** run */
    public static o a(Runnable runnable) {
        o action = new o();
        action.runnable = runnable;
        return action;
    }

    /** delay */
    public static DelayAction a(float duration) {
        return new DelayAction(duration, null);
    }

    /** delay, then the action */
    public static DelayAction a(float duration, Action action) {
        return new DelayAction(duration, action);
    }

    /** removeActor: takes the actor off its parent. */
    public static Action a() {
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

    /** alpha */
    public static TemporalAction a(final float alpha, float duration) {
        return alpha(alpha, duration, null);
    }

    /** fadeOut */
    public static TemporalAction a(float duration, Interpolation interpolation) {
        return alpha(0, duration, interpolation);
    }

    /** fadeIn */
    public static TemporalAction b(float duration, Interpolation interpolation) {
        return alpha(1, duration, interpolation);
    }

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

    /** color */
    public static TemporalAction a(Color color, float duration) {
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

    /** moveTo */
    public static TemporalAction a(final float x, final float y, float duration, Interpolation interpolation) {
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

    /** moveBy */
    public static TemporalAction b(final float amountX, final float amountY, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            @Override
            protected void update(float percent) {
                target.moveBy(amountX * (percent - lastPercent), amountY * (percent - lastPercent));
            }
        };
    }

    /** scaleTo */
    public static TemporalAction c(final float x, final float y, float duration, Interpolation interpolation) {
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

    /** rotateTo */
    public static TemporalAction a(final float rotation, float duration, Interpolation interpolation) {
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

    /** rotateBy */
    public static TemporalAction b(final float amount, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            @Override
            protected void update(float percent) {
                target.setRotation(target.rotation + amount * (percent - lastPercent));
            }
        };
    }
}
