// Stand-in for libGDX's TextureLoader (obfuscated name a.a.p), holding its TextureParameter (a.a.p.b).
package com.badlogic.gdx.a.a;

public class p {
    /** TextureParameter: the filters for the loaded texture. */
    public static class b {
        /** minFilter */
        public com.badlogic.gdx.graphics.n.a_2 f;
        /** magFilter */
        public com.badlogic.gdx.graphics.n.a_2 g;
    }
}
