// Stand-in for libGDX's Files (Gdx.files; the type is not named in the code), written for this project's callers.
package com.badlogic.gdx;

import android.content.Context;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/** Internal files are the app's assets; local files live in the app's files dir. */
public class Files {
    private final Context context;

    public Files(Context context) {
        this.context = context;
    }

    public FileHandle internal(String path) {
        return new FileHandle(path, context.getAssets());
    }

    public FileHandle local(String path) {
        return new FileHandle(path, new File(context.getFilesDir(), path));
    }

}
