// Stand-in for libGDX's Stage under its real name; the work is in its obfuscated twin f.a.h, which it extends.
package com.badlogic.gdx.scenes.scene2d;

public class Stage extends com.badlogic.gdx.f.a.h {
    public Stage(com.badlogic.gdx.utils.b.b viewport) {
        super(viewport);
    }
}
