// Stand-in for libGDX's TextureLoader (obfuscated name a.a.p), holding its TextureParameter (a.a.p.b).
package com.badlogic.gdx.a.a;

import com.badlogic.gdx.graphics.Texture;

public class p {
    /** TextureParameter: the filters for the loaded texture. */
    public static class b {
        /** minFilter */
        public Texture.TextureFilter f;
        /** magFilter */
        public Texture.TextureFilter g;
    }
}
