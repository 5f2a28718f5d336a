// Stand-in for libGDX's TextureLoader, holding its TextureParameter (a.a.p.b).
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.graphics.Texture;

public class TextureLoader {
    /** TextureParameter: the filters for the loaded texture. */
    public static class TextureParameter {
        /**
         * Only the two filters are kept; libGDX's parameter also carries format, mipmap and wrap
         * settings.
         */
        public Texture.TextureFilter minFilter;
        public Texture.TextureFilter magFilter;
    }
}
