// Stand-in for libGDX's InputProcessor under its real name; its methods are those of its obfuscated twin l.
package com.badlogic.gdx;

public interface InputProcessor extends l {
}
