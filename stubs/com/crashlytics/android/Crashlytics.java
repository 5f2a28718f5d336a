// Stand-in for the Crashlytics crash reporter: reports go to the log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    public static void logException(Throwable error) {
        Log.e("Crashlytics", "non-fatal exception", error);
    }
}
