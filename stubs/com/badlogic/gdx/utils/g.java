// Stand-in for libGDX's Disposable (obfuscated name g), written for this project's callers.
package com.badlogic.gdx.utils;

public interface g {
    /** dispose */
    void d();
}
