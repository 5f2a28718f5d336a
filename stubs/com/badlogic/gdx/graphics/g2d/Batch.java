// Stand-in for libGDX's Batch, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

/** Collects draw calls between begin() and end(); nothing is drawn. */
public interface Batch {
    void begin();

    void end();

    void setColor(Color color);

    Color getColor();

    /**
     * Takes a float array here, where libGDX's setProjectionMatrix takes a Matrix4.
     */
    void setProjectionMatrix(float[] matrix);

    /** draw a region at x, y with size w x h */
    void draw(TextureRegion region, float x, float y, float width, float height);

    /** draw a texture at x, y with size w x h */
    void draw(Texture texture, float x, float y, float width, float height);

    /** draw a region with origin, size, scale and rotation */
    void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation);

    /** draw a region with origin, size, scale, rotation and winding */
    void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
            float scaleX, float scaleY, float rotation, boolean clockwise);
}
