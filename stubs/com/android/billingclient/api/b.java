// Stand-in for Play Billing's BillingClient under its obfuscated name, with its builder.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class b {

    /** startConnection */
    public abstract void a(d listener);

    /** endConnection */
    public abstract void b();

    /** queryPurchaseHistoryAsync */
    public abstract void a(String skuType, h listener);

    /** consumeAsync */
    public abstract void a(String purchaseToken, f listener);

    /** querySkuDetailsAsync */
    public abstract void a(k params, l listener);

    /** launchBillingFlow: the flow's answer goes to the purchases listener */
    public abstract int a(Activity activity, e params);

    public static final class a_2 {
        public final Context a;
        /** child-directed, under-age-of-consent */
        public int b, c;
        /** the purchases listener */
        public i d;

        public a_2(Context context, byte unused) {
            this.a = context;
        }
    }
}
