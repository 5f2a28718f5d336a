// Stand-in for libGDX's Actions: the static action factories, written for this project's callers.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Color;

/** The factories under their obfuscated names; the real-named Actions adds the real names. */
public class a_2 {
    /** action: an action of that type from its pool, going back there when done. */
    public static <T extends com.badlogic.gdx.f.a.a_2> T a(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T action = pool.obtain();
        action.c_3 = pool;
        return action;
    }

    /** sequence */
    public static q a(com.badlogic.gdx.f.a.a_2... actions) {
        q sequence = new q();
        for (com.badlogic.gdx.f.a.a_2 action : actions) sequence.a(action);
        return sequence;
    }

    /** sequence() */
    public static q b() {
        return new q();
    }

    /** parallel */
    public static i b(com.badlogic.gdx.f.a.a_2... actions) {
        return new i(actions);
    }

    /** forever */
    public static l a(com.badlogic.gdx.f.a.a_2 action) {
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
    public static DelayAction a(float duration, com.badlogic.gdx.f.a.a_2 action) {
        return new DelayAction(duration, action);
    }

    /** removeActor: takes the actor off its parent. */
    public static com.badlogic.gdx.f.a.a_2 a() {
        return new com.badlogic.gdx.f.a.a_2() {
            private boolean removed;

            @Override
            public boolean a(float delta) {
                if (!removed) {
                    removed = true;
                    target.b();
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
                start = target.r_2.a;
            }

            @Override
            protected void update(float percent) {
                target.r_2.a = start + (alpha - start) * percent;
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
                start.set(target.r_2);
            }

            @Override
            protected void update(float percent) {
                target.r_2.set(start.r + (end.r - start.r) * percent, start.g + (end.g - start.g) * percent,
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
                startX = target.i_3;
                startY = target.j_3;
            }

            @Override
            protected void update(float percent) {
                target.a(startX + (x - startX) * percent, startY + (y - startY) * percent);
            }
        };
    }

    /** moveBy */
    public static TemporalAction b(final float amountX, final float amountY, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            @Override
            protected void update(float percent) {
                target.b(amountX * (percent - lastPercent), amountY * (percent - lastPercent));
            }
        };
    }

    /** scaleTo */
    public static TemporalAction c(final float x, final float y, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float startX, startY;

            @Override
            protected void begin() {
                startX = target.o;
                startY = target.p_2;
            }

            @Override
            protected void update(float percent) {
                target.e(startX + (x - startX) * percent, startY + (y - startY) * percent);
            }
        };
    }

    /** rotateTo */
    public static TemporalAction a(final float rotation, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float start;

            @Override
            protected void begin() {
                start = target.q_2;
            }

            @Override
            protected void update(float percent) {
                target.g(start + (rotation - start) * percent);
            }
        };
    }

    /** rotateBy */
    public static TemporalAction b(final float amount, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            @Override
            protected void update(float percent) {
                target.g(target.q_2 + amount * (percent - lastPercent));
            }
        };
    }
}
