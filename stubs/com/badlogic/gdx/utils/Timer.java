// Stand-in for libGDX's Timer, written for this project's callers.
package com.badlogic.gdx.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks after a delay on the render loop's clock: the Android backend calls
 * {@link #runDue(long)} once a frame with the main looper's uptime, after the posted runnables.
 */
public class Timer {
    public abstract static class Task implements Runnable {
        long dueMillis = -1;

        public void cancel() {
            synchronized (tasks) {
                tasks.remove(this);
                dueMillis = -1;
            }
        }
    }

    private static final List<Task> tasks = new ArrayList<>();

    /** Runs on the next frame */
    public static Task post(Task task) {
        return schedule(task, 0);
    }

    /** schedule, delay in seconds */
    public static Task schedule(Task task, float delaySeconds) {
        synchronized (tasks) {
            if (task.dueMillis != -1) throw new IllegalArgumentException("The same task may not be scheduled twice.");
            task.dueMillis = SystemClock.uptimeMillis() + (long) (delaySeconds * 1000);
            tasks.add(task);
        }
        return task;
    }

    /** Drops every task: a new application starts with none of an earlier one's. */
    public static void clear() {
        synchronized (tasks) {
            for (Task task : tasks) task.dueMillis = -1;
            tasks.clear();
        }
    }

    /** Runs, in order of scheduling, each task that is due at the given uptime. */
    public static void runDue(long nowMillis) {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            for (Task task : new ArrayList<>(tasks)) {
                if (task.dueMillis <= nowMillis) {
                    tasks.remove(task);
                    task.dueMillis = -1;
                    due.add(task);
                }
            }
        }
        for (Task task : due) task.run();
    }
}
