// Stand-in for the Mobile Ads AdRequest and its builder.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only test device ids; a missing Android id or a hashing failure makes isTestDevice false.
 */
public final class AdRequest {
    final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** The device id is the upper-case MD5 of the Android id */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return false;
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            return testDevices.contains(String.format(Locale.US, "%032X", new BigInteger(1, hash)));
        } catch (Exception e) {
            return false;
        }
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
