// Stand-in for libGDX's Image; the work is in the real-named Image, which it extends.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class f extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    public f() {
    }

    public f(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        super(region);
    }

    public f(Drawable drawable) {
        super(drawable);
    }
}
