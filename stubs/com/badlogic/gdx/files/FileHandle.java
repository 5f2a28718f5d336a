// Stand-in for libGDX's FileHandle under its real name; the work is done by its obfuscated twin c.a_2.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.File;

public class FileHandle extends com.badlogic.gdx.c.a_2 {
    public FileHandle(String path, AssetManager assets) {
        super(path, assets);
    }

    public FileHandle(String path, File file) {
        super(path, file);
    }
}
