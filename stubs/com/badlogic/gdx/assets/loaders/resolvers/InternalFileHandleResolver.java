// Stand-in for libGDX's InternalFileHandleResolver, written for this project's callers.
package com.badlogic.gdx.assets.loaders.resolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/** Finds asset files among the app's internal files (its assets). */
public class InternalFileHandleResolver {
    public FileHandle resolve(String path) {
        return Gdx.files.internal(path);
    }
}
