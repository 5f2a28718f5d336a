// Stand-in for libGDX's RepeatAction (obfuscated name f.a.a.l); the work is in the real-named RepeatAction, which it extends.
package com.badlogic.gdx.f.a.a;

public class l extends com.badlogic.gdx.scenes.scene2d.actions.RepeatAction {
}
