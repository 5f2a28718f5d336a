// Stand-in for libGDX's TextureAtlas, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a libGDX atlas text file: each page is an image file name line, then unindented
 * "key: value" page properties, then its regions, each a name line followed by indented
 * "key: value" lines (the size from "size: w, h" or "bounds: x, y, w, h"). A blank line ends a
 * page. Page images are loaded (a missing one fails); regions are found by name.
 */
public class TextureAtlas implements Disposable {
    private final Map<String, TextureRegion> regions = new LinkedHashMap<>();

    /** An atlas from the app's assets. */
    public TextureAtlas(String internalPath) {
        this(Gdx.files.internal(internalPath));
    }

    public TextureAtlas(FileHandle file) {
        Texture page = null;
        String name = null;
        int width = 0;
        int height = 0;
        for (String line : file.readString().split("\r?\n")) {
            if (line.trim().isEmpty()) {
                add(name, page, width, height);
                page = null;
                name = null;
            } else if (page == null) {
                page = new Texture(file.sibling(line.trim()));
            } else if (!Character.isWhitespace(line.charAt(0)) && line.indexOf(':') == -1) {
                add(name, page, width, height);
                name = line.trim();
                width = 0;
                height = 0;
            } else if (name != null && line.indexOf(':') != -1) {
                String key = line.substring(0, line.indexOf(':')).trim();
                String[] values = line.substring(line.indexOf(':') + 1).split(",");
                if (key.equals("size") && values.length == 2) {
                    width = Integer.parseInt(values[0].trim());
                    height = Integer.parseInt(values[1].trim());
                } else if (key.equals("bounds") && values.length == 4) {
                    width = Integer.parseInt(values[2].trim());
                    height = Integer.parseInt(values[3].trim());
                }
            }
        }
        add(name, page, width, height);
    }

    private void add(String name, Texture page, int width, int height) {
        if (name == null || regions.containsKey(name)) return;
        // The region keeps only its size, not its x, y place in the page, unlike libGDX, whose
        // regions point at their own part of the page.
        TextureRegion region = new TextureRegion(page, width, height);
        region.name = name;
        regions.put(name, region);
    }

    /** The first region of that name, or null. */
    public TextureRegion findRegion(String name) {
        return regions.get(name);
    }

    /**
     * Disposes no page textures, unlike libGDX, whose dispose frees them.
     */
    @Override
    public void dispose() {
    }
}
