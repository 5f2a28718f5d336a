// Stand-in for libGDX's Value, written for this project's callers.
package com.badlogic.gdx.f.a.b;

/** A size worked out when the table lays out, from an actor. */
public abstract class q {
    public abstract float get(com.badlogic.gdx.f.a.b_2 context);

    /** percentWidth: a share of the actor's width. */
    public static q a(final float percent, final com.badlogic.gdx.f.a.b_2 actor) {
        return new q() {
            @Override
            public float get(com.badlogic.gdx.f.a.b_2 context) {
                return actor.k_2 * percent;
            }
        };
    }
}
