// Stand-in for libGDX's SpriteBatch, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

/** A batch that keeps its colour and drawing state and draws nothing. */
public class SpriteBatch implements Batch, Disposable {
    private final Color color = new Color(1, 1, 1, 1);
    private boolean drawing;

    @Override
    public void begin() {
        if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        drawing = true;
    }

    @Override
    public void end() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        drawing = false;
    }

    @Override
    public void setColor(Color color) {
        this.color.set(color);
    }

    @Override
    public Color getColor() {
        return color;
    }

    /**
     * The matrix is ignored here, while libGDX's batch draws with it.
     */
    @Override
    public void setProjectionMatrix(float[] matrix) {
    }

    /**
     * The draw methods draw nothing here, unlike libGDX's SpriteBatch, which queues vertices and
     * flushes them to the GPU.
     */
    @Override
    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height) {
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation) {
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation, boolean clockwise) {
    }

    @Override
    public void dispose() {
    }
}
