// Stand-in for libGDX's FPSLogger, written for this project's callers.
package com.badlogic.gdx.graphics;

public class FPSLogger {
}
