// Stand-in for Play Billing's BillingClientStateListener under its obfuscated name.
package com.android.billingclient.api;

public interface d {
    /** onBillingSetupFinished */
    void a(int responseCode);

    /** onBillingServiceDisconnected */
    void a();
}
