// Stand-in for libGDX's AndroidApplicationConfiguration, with the obfuscated field names the launcher sets.
package com.badlogic.gdx.backends.android;

/** Settings the launcher makes; the stand-in backend has no sensors, wake lock or sound pool to apply them to. */
public class AndroidApplicationConfiguration {
    /** useAccelerometer */
    public boolean h = true;
    /** useCompass */
    public boolean j = true;
    /** useWakelock */
    public boolean n;
    /** maxSimultaneousSounds */
    public int q = 16;
}
