// Stand-in for Play Billing's BillingClient, with its builder.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    public abstract void consumeAsync(String purchaseToken, ConsumeResponseListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    /** The flow's answer goes to the purchases listener */
    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public static final class Builder {
        public final Context mContext;
        /** child-directed, under-age-of-consent */
        public int mChildDirected, mUnderAgeOfConsent;
        /** the purchases listener */
        public PurchasesUpdatedListener mListener;

        /**
         * The byte argument is ignored, and this builder only holds the context and the fields
         * below, with no setters and no build().
         */
        public Builder(Context context, byte unused) {
            this.mContext = context;
        }
    }
}
