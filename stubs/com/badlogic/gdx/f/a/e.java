// Stand-in for libGDX's Group; the work is in the real-named Group, which it extends.
package com.badlogic.gdx.f.a;

public class e extends com.badlogic.gdx.scenes.scene2d.Group {
}
