// Stand-in for libGDX's Viewport (obfuscated name utils.b.b), written for this project's callers.
package com.badlogic.gdx.utils.b;

import com.badlogic.gdx.g;
import com.badlogic.gdx.math.k;

/**
 * A world of b x c units stretched over the whole screen. Screen coordinates (pixels, y down,
 * from Gdx.graphics' size) map to world coordinates (y up) by {@link #unproject(k)} and back by
 * {@link #project(k)}.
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
    public k unproject(k screen) {
        screen.d = screen.d * b / g.b.b();
        screen.e = (g.b.c() - screen.e) * c / g.b.c();
        return screen;
    }

    /** World units to screen pixels, in place. */
    public k project(k world) {
        world.d = world.d * g.b.b() / b;
        world.e = g.b.c() - world.e * g.b.c() / c;
        return world;
    }
}
