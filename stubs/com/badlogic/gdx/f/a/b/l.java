// Stand-in for libGDX's Skin (obfuscated name f.a.b.l); the work is in the real-named Skin, which it extends.
package com.badlogic.gdx.f.a.b;

public class l extends com.badlogic.gdx.scenes.scene2d.ui.Skin {
    public l() {
    }

    public l(com.badlogic.gdx.graphics.g2d.o atlas) {
        super(atlas);
    }
}
