// Stand-in for libGDX's Value, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** A size worked out when the table lays out, from an actor. */
public abstract class Value {
    public abstract float get(Actor context);

    /** A share of the actor's width. */
    public static Value percentWidth(final float percent, final Actor actor) {
        return new Value() {
            @Override
            public float get(Actor context) {
                return actor.width * percent;
            }
        };
    }
}
