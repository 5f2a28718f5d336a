// Stand-in for libGDX's CpuSpriteBatch, a SpriteBatch, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

/**
 * Adds nothing to this stub's SpriteBatch, so it draws nothing, unlike libGDX's CpuSpriteBatch.
 */
public class CpuSpriteBatch extends SpriteBatch {
}
