// Stand-in for libGDX's AndroidApplicationConfiguration, with the fields the launcher sets.
package com.badlogic.gdx.backends.android;

/** Settings the launcher makes; the stand-in backend has no sensors, wake lock or sound pool to apply them to. */
public class AndroidApplicationConfiguration {
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
    public boolean useWakelock;
    public int maxSimultaneousSounds = 16;
}
