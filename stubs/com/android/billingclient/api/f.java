// Stand-in for Play Billing's ConsumeResponseListener under its obfuscated name.
package com.android.billingclient.api;

public interface f {
    void a(int responseCode, String purchaseToken);
}
