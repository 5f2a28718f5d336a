// Stand-in for libGDX's Viewport, written for this project's callers.
package com.badlogic.gdx.utils.viewport;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.Camera;

/**
 * A world of worldWidth x worldHeight units stretched over the whole screen. Screen coordinates (pixels, y down,
 * from Gdx.graphics' size) map to world coordinates (y up) by {@link #unproject(Vector2)} and back by
 * {@link #project(Vector2)}.
 */
public class Viewport {
    public float worldWidth;
    public float worldHeight;

    /** The camera goes unused: nothing is drawn. */
    public Viewport(float worldWidth, float worldHeight, Camera camera) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    /** Screen pixels to world units, in place. */
    public Vector2 unproject(Vector2 screen) {
        // Gdx.graphics' size is read on every call here, where libGDX maps through the screen
        // bounds set by the viewport's last update.
        screen.x = screen.x * worldWidth / Gdx.graphics.getWidth();
        screen.y = (Gdx.graphics.getHeight() - screen.y) * worldHeight / Gdx.graphics.getHeight();
        return screen;
    }

    /** World units to screen pixels, in place. */
    public Vector2 project(Vector2 world) {
        world.x = world.x * Gdx.graphics.getWidth() / worldWidth;
        world.y = Gdx.graphics.getHeight() - world.y * Gdx.graphics.getHeight() / worldHeight;
        return world;
    }
}
