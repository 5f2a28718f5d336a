// Stand-in for libGDX's FreeTypeFontGeneratorLoader, written for this project's callers.
package com.badlogic.gdx.graphics.g2d.freetype;

/** Loads font generators for the AssetManager, finding the files with its resolver. */
public class FreeTypeFontGeneratorLoader {
    private final com.badlogic.gdx.a.a.a.a_2 resolver;

    public FreeTypeFontGeneratorLoader(com.badlogic.gdx.a.a.a.a_2 resolver) {
        this.resolver = resolver;
    }

    public FreeTypeFontGenerator load(String path) {
        return new FreeTypeFontGenerator(resolver.resolve(path));
    }
}
