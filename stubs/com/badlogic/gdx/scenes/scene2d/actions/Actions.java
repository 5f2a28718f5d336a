// Stand-in for libGDX's Actions under its real name; the factories are in its obfuscated twin f.a.a.a_2, which it extends.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.o;
import com.badlogic.gdx.f.a.a.q;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

public class Actions extends a_2 {
    public static <T extends Action> T action(Class<T> type) {
        return a(type);
    }

    public static o run(Runnable runnable) {
        return a(runnable);
    }

    public static TemporalAction scaleTo(float x, float y, float duration, Interpolation interpolation) {
        return c(x, y, duration, interpolation);
    }

    public static q sequence(Action... actions) {
        return a(actions);
    }
}
