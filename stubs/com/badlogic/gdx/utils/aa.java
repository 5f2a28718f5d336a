// Stand-in for libGDX's Scaling (obfuscated name aa), written for this project's callers.
package com.badlogic.gdx.utils;

public enum aa {
    /** The source fills the target, both axes scaled on their own. */
    stretch
}
