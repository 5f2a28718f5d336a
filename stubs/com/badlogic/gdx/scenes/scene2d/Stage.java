// Stand-in for libGDX's Stage under its real name; the work is in its obfuscated twin f.a.h, which it extends.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Stage extends com.badlogic.gdx.f.a.h {
    public Stage(Viewport viewport) {
        super(viewport);
    }
}
