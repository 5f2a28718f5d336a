// Stand-in for libGDX's Touchable under its real name: the constants of its obfuscated twin f.a.i.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.f.a.i;

public final class Touchable {
    /** enabled */
    public static final int a = i.a;
    /** disabled */
    public static final int b = i.b;

    private Touchable() {
    }
}
