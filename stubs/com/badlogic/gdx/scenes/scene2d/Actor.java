// Stand-in for libGDX's Actor under its real name; the work is in its obfuscated twin f.a.b_2, which it extends.
package com.badlogic.gdx.scenes.scene2d;

public class Actor extends com.badlogic.gdx.f.a.b_2 {
}
