// Stand-in for the Mobile Ads SDK's logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ye {
    public static void c(String message) {
        Log.i("Ads", message);
    }

    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
