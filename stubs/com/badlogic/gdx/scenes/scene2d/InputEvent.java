// Stand-in for libGDX's InputEvent under its real name; the work is in its obfuscated twin f.a.f. The stage fires these.
package com.badlogic.gdx.scenes.scene2d;

public class InputEvent extends com.badlogic.gdx.f.a.f {
}
