// Stand-in for the Mobile Ads SDK's settings-service factory: makes a local service that logs the
// setup calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class dhk {
    public dhk(dhe settings, Context context) {
    }

    public Object a(Context context, boolean remote) {
        return new diw() {
            @Override
            public void a(ld creator) {
            }

            @Override
            public void a() {
                ye.c("Mobile Ads initialized");
            }

            @Override
            public void a(String appId, ObjectWrapper callback) {
                ye.c("Mobile Ads started for " + appId);
            }
        };
    }
}
