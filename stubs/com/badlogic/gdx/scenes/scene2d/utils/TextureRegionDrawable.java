// Stand-in for libGDX's TextureRegionDrawable under its real name; the work is in its obfuscated twin f.a.c.n, which it extends.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Color;

public class TextureRegionDrawable extends com.badlogic.gdx.f.a.c.n {
    public TextureRegionDrawable() {
    }

    public TextureRegionDrawable(TextureRegion region) {
        super(region);
    }

    public void setRegion(TextureRegion region) {
        a(region);
    }

    public com.badlogic.gdx.f.a.c.g tint(Color color) {
        return a(color);
    }
}
