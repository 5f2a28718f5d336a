// Stand-in for libGDX's Files (Gdx.files; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

import android.content.Context;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/** Internal files are the app's assets; local files live in the app's files dir. */
public class d {
    private final Context context;

    public d(Context context) {
        this.context = context;
    }

    /** internal */
    public FileHandle b(String path) {
        return new FileHandle(path, context.getAssets());
    }

    /** local */
    public FileHandle c(String path) {
        return new FileHandle(path, new File(context.getFilesDir(), path));
    }

    public FileHandle local(String path) {
        return c(path);
    }
}
