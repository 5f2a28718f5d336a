// Stand-in for libGDX's Texture under its real name; the work is done by its obfuscated twin graphics.n.
package com.badlogic.gdx.graphics;

public class Texture extends n {
    public Texture(l pixmap) {
        super(pixmap);
    }
}
