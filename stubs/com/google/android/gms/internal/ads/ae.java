// Stand-in for the Mobile Ads SDK's initialization status holder.
package com.google.android.gms.internal.ads;

public final class ae {
    public ae(ac manager) {
    }
}
