// Stand-in for the Mobile Ads SDK's app-id check: there is nothing to check against here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class kx {
    public static void a(Context context, String appId) {
        ye.c("Mobile Ads app id: " + appId);
    }
}
