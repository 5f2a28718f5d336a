// Stand-in for the Mobile Ads SDK's flag table.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class bm {
    public static final bb<Boolean> cx = new bb<>(false);
    public static final bb<Boolean> cy = new bb<>(false);

    /** loads the flags for this context: the defaults are all there is */
    public static void a(Context context) {
    }
}
