// Stand-in for libGDX's Value under its real name; the work is in its obfuscated twin f.a.b.q, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

public abstract class Value extends com.badlogic.gdx.f.a.b.q {
}
