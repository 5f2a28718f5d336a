// Stand-in for libGDX's Batch (obfuscated name g2d.b), written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

/** Collects draw calls between a() begin and b() end; nothing is drawn. */
public interface b {
    /** begin */
    void a();

    /** end */
    void b();

    /** setColor */
    void a(com.badlogic.gdx.graphics.b color);

    /** getColor */
    com.badlogic.gdx.graphics.b c();

    /** setProjectionMatrix */
    void a(float[] matrix);

    /** draw a region at x, y with size w x h */
    void a(TextureRegion region, float x, float y, float width, float height);

    /** draw a texture at x, y with size w x h */
    void a(com.badlogic.gdx.graphics.n texture, float x, float y, float width, float height);

    /** draw a region with origin, size, scale and rotation */
    void a(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation);

    /** draw a region with origin, size, scale, rotation and winding */
    void a(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation, boolean clockwise);
}
