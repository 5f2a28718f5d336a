// Stand-in for libGDX's Color under its real name; the work is done by its obfuscated twin graphics.b.
package com.badlogic.gdx.graphics;

public class Color extends b {
}
