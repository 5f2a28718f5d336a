// Stand-in for libGDX's Value, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** A size worked out when the table lays out, from an actor. */
public abstract class q {
    public abstract float get(Actor context);

    /** percentWidth: a share of the actor's width. */
    public static q a(final float percent, final Actor actor) {
        return new q() {
            @Override
            public float get(Actor context) {
                return actor.width * percent;
            }
        };
    }
}
