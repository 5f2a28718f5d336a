// Stand-in for libGDX's ScalingViewport (obfuscated name utils.b.a_2), written for this project's callers.
package com.badlogic.gdx.utils.b;

import com.badlogic.gdx.utils.aa;

/** A viewport with a scaling mode; stretch, the only one used, is what its base class does. */
public class a_2 extends b {
    public a_2(aa scaling, float worldWidth, float worldHeight) {
        super(worldWidth, worldHeight, null);
    }
}
