// Stand-in for libGDX's Interpolation under its real name; the curves are in its obfuscated twin math.d.
package com.badlogic.gdx.math;

public abstract class Interpolation extends d {
}
