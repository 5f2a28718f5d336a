// Stand-in for libGDX's RepeatAction; the work is in the real-named RepeatAction, which it extends.
package com.badlogic.gdx.f.a.a;

public class l extends com.badlogic.gdx.scenes.scene2d.actions.RepeatAction {
}
