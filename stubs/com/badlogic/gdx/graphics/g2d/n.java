// Stand-in for libGDX's SpriteBatch (obfuscated name g2d.n), written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Disposable;

/** A batch that keeps its colour and drawing state and draws nothing. */
public class n implements b, Disposable {
    private final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);
    private boolean drawing;

    @Override
    public void a() {
        if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        drawing = true;
    }

    @Override
    public void b() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        drawing = false;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.b color) {
        this.color.a(color);
    }

    @Override
    public com.badlogic.gdx.graphics.b c() {
        return color;
    }

    @Override
    public void a(float[] matrix) {
    }

    @Override
    public void a(TextureRegion region, float x, float y, float width, float height) {
    }

    @Override
    public void a(com.badlogic.gdx.graphics.n texture, float x, float y, float width, float height) {
    }

    @Override
    public void a(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation) {
    }

    @Override
    public void a(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation, boolean clockwise) {
    }

    /** dispose */
    @Override
    public void dispose() {
    }
}
