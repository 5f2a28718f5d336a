// Stand-in for libGDX's FPSLogger (obfuscated name graphics.f), written for this project's callers.
package com.badlogic.gdx.graphics;

public class f {
}
