// Stand-in for libGDX's Viewport (obfuscated name utils.b.b), written for this project's callers.
package com.badlogic.gdx.utils.b;

import com.badlogic.gdx.g;
import com.badlogic.gdx.math.Vector2;

/**
 * A world of b x c units stretched over the whole screen. Screen coordinates (pixels, y down,
 * from Gdx.graphics' size) map to world coordinates (y up) by {@link #unproject(Vector2)} and back by
 * {@link #project(Vector2)}.
 */
public class b {
    /** world width */
    public float b;
    /** world height */
    public float c;

    /** The camera goes unused: nothing is drawn. */
    public b(float worldWidth, float worldHeight, com.badlogic.gdx.graphics.a_2 camera) {
        this.b = worldWidth;
        this.c = worldHeight;
    }

    /** Screen pixels to world units, in place. */
    public Vector2 unproject(Vector2 screen) {
        screen.x = screen.x * b / g.b.b();
        screen.y = (g.b.c() - screen.y) * c / g.b.c();
        return screen;
    }

    /** World units to screen pixels, in place. */
    public Vector2 project(Vector2 world) {
        world.x = world.x * g.b.b() / b;
        world.y = g.b.c() - world.y * g.b.c() / c;
        return world;
    }
}
