// Stand-in for libGDX's Timer under its real name; the work is done by its obfuscated twin aj.
package com.badlogic.gdx.utils;

public class Timer extends aj {
    public abstract static class Task extends aj.a_2 {
    }

    public static aj.a_2 schedule(aj.a_2 task, float delaySeconds) {
        return b(task, delaySeconds);
    }
}
