// Stand-in for the Mobile Ads RewardedVideoAd: loads when asked and, when shown, plays through,
// rewards and closes, all through the listener on the main thread.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** setRewardedVideoAdListener */
    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** isLoaded */
    public boolean a() {
        return loaded;
    }

    /** loadAd */
    public void a(final String adUnitId, AdRequest request) {
        main.post(() -> {
            if (listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.a(1); // invalid request
                return;
            }
            loaded = true;
            listener.a();
        });
    }

    /** show */
    public void b() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            if (listener == null) return;
            listener.b();
            listener.c();
            listener.f();
            listener.a(new RewardItem());
            listener.d();
        });
    }

    /** pause */
    public void a(Context context) {
    }

    /** resume */
    public void b(Context context) {
    }

    /** destroy */
    public void c(Context context) {
        listener = null;
        loaded = false;
    }
}
