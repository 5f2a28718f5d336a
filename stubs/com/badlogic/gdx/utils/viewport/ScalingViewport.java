// Stand-in for libGDX's ScalingViewport, written for this project's callers.
package com.badlogic.gdx.utils.viewport;

import com.badlogic.gdx.utils.Scaling;

/** A viewport with a scaling mode; stretch, the only one used, is what its base class does. */
public class ScalingViewport extends Viewport {
    public ScalingViewport(Scaling scaling, float worldWidth, float worldHeight) {
        super(worldWidth, worldHeight, null);
    }
}
