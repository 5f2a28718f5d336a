// Stand-in for libGDX's ParticleEffect, written for this project's callers.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

/**
 * A particle effect read from its .part file: its duration is the first "lowMin:" value (ms) after
 * a "- Duration -" line, 1000 ms if there is none. Once started it is complete after that much
 * update time. Nothing is drawn.
 */
public class ParticleEffect {
    private final float durationMillis;
    private float elapsedMillis;

    public ParticleEffect(FileHandle file) {
        float duration = 1000;
        boolean inDuration = false;
        for (String line : file.readString().split("\r?\n")) {
            if (line.trim().equals("- Duration -")) {
                inDuration = true;
            } else if (inDuration && line.trim().startsWith("lowMin:")) {
                duration = Float.parseFloat(line.substring(line.indexOf(':') + 1).trim());
                break;
            }
        }
        this.durationMillis = duration;
    }

    /** Runs the effect again from its beginning */
    public void start() {
        elapsedMillis = 0;
    }

    /** update by delta seconds */
    public void update(float delta) {
        elapsedMillis += delta * 1000;
    }

    /** Nothing is drawn, so the effect has no place */
    public void setPosition(float x, float y) {
    }

    /**
     * Draws nothing here, unlike libGDX, where draw renders each emitter's particles.
     */
    public void draw(Batch batch) {
    }

    public boolean isComplete() {
        // Complete once the first duration has passed, with no regard for live particles or
        // continuous emitters, unlike libGDX.
        return elapsedMillis >= durationMillis;
    }
}
