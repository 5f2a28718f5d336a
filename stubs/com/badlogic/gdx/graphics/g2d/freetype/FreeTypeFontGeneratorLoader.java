// Stand-in for libGDX's FreeTypeFontGeneratorLoader, written for this project's callers.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

/** Loads font generators for the AssetManager, finding the files with its resolver. */
public class FreeTypeFontGeneratorLoader {
    private final InternalFileHandleResolver resolver;

    public FreeTypeFontGeneratorLoader(InternalFileHandleResolver resolver) {
        this.resolver = resolver;
    }

    public FreeTypeFontGenerator load(String path) {
        return new FreeTypeFontGenerator(resolver.resolve(path));
    }
}
