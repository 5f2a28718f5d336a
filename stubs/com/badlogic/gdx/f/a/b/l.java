// Stand-in for libGDX's Skin; the work is in the real-named Skin, which it extends.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class l extends com.badlogic.gdx.scenes.scene2d.ui.Skin {
    public l() {
    }

    public l(TextureAtlas atlas) {
        super(atlas);
    }
}
