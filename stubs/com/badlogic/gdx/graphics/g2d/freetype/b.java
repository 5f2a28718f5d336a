// Stand-in for libGDX's FreeTypeFontGeneratorLoader (obfuscated name freetype.b), written for this project's callers.
package com.badlogic.gdx.graphics.g2d.freetype;

/** Loads font generators for the AssetManager, finding the files with its resolver. */
public class b {
    private final com.badlogic.gdx.a.a.a.a_2 resolver;

    public b(com.badlogic.gdx.a.a.a.a_2 resolver) {
        this.resolver = resolver;
    }

    public a_2 load(String path) {
        return new a_2(resolver.resolve(path));
    }
}
