// Stand-in for libGDX's CpuSpriteBatch (obfuscated name g2d.e), a SpriteBatch, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

public class e extends n {
}
