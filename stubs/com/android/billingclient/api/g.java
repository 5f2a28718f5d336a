// Stand-in for Play Billing's Purchase under its obfuscated name.
package com.android.billingclient.api;

public final class g {
    private final String token;

    g(String token) {
        this.token = token;
    }

    /** getPurchaseToken */
    public String a() {
        return token;
    }
}
