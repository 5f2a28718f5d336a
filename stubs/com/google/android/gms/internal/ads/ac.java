// Stand-in for the Mobile Ads SDK's settings manager (the singleton that setup and rewarded ads go through).
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class ac {
    /** the setup lock */
    public static final Object a = new Object();
    private static ac instance;

    /** the settings service, set once setup has run */
    public diw b;
    /** the initialization status, set when setup reports it unavailable */
    public ae c;

    public static synchronized ac a() {
        if (instance == null) instance = new ac();
        return instance;
    }

    /** getRewardedVideoAdInstance */
    public RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }
}
