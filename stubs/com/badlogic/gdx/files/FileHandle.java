// Stand-in for libGDX's FileHandle, written for this project's callers.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A file by path: an internal one is read from the app's assets (read-only), a local one lives
 * in the app's files dir.
 */
public class FileHandle {
    private final String path;
    private final AssetManager assets;
    private final File file;

    /** An internal file, read from the given assets. */
    public FileHandle(String path, AssetManager assets) {
        // The kind of file is told by which field is set, where libGDX marks it with a FileType.
        this.path = path;
        this.assets = assets;
        this.file = null;
    }

    /** A local file. */
    public FileHandle(String path, File file) {
        this.path = path;
        this.assets = null;
        this.file = file;
    }

    /** The file of the given name in this file's folder, of the same kind. */
    public FileHandle sibling(String name) {
        int slash = path.lastIndexOf('/');
        String siblingPath = slash < 0 ? name : path.substring(0, slash + 1) + name;
        return assets != null ? new FileHandle(siblingPath, assets) : new FileHandle(siblingPath, new File(file.getParentFile(), name));
    }

    public boolean exists() {
        if (file != null) return file.exists();
        try {
            assets.open(path).close();
            return true;
        } catch (IOException e) {
            try {
                String[] children = assets.list(path);
                return children != null && children.length > 0;
            } catch (IOException e2) {
                return false;
            }
        }
    }

    public InputStream read() {
        try {
            return file != null ? new FileInputStream(file) : assets.open(path);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + this, e);
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + this, e);
        }
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public void writeString(String text, boolean append) {
        if (file == null) throw new GdxRuntimeException("Cannot write to an internal file: " + this);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new GdxRuntimeException("Error writing file: " + this, e);
        }
    }

    /** Replaces the content */
    public void writeString(String text) {
        // libGDX has no one-argument writeString; this one always overwrites.
        writeString(text, false);
    }

    @Override
    public String toString() {
        return path;
    }
}
