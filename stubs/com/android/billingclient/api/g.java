// Stand-in for Play Billing's Purchase under its obfuscated name.
package com.android.billingclient.api;

public final class g {
    final String sku;
    private final String token;

    g(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    /** getPurchaseToken */
    public String a() {
        return token;
    }
}
