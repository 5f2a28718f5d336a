// Stand-in for libGDX's SequenceAction; the work is in the real-named SequenceAction, which it extends.
package com.badlogic.gdx.f.a.a;

public class q extends com.badlogic.gdx.scenes.scene2d.actions.SequenceAction {
}
