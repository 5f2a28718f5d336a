// Stand-in for libGDX's Scaling, written for this project's callers.
package com.badlogic.gdx.utils;

public enum Scaling {
    /** The source fills the target, both axes scaled on their own. */
    stretch
}
