// Stand-in for Play Billing's Purchase.
package com.android.billingclient.api;

public final class Purchase {
    private final String token;

    /**
     * Holds only a token, with no JSON or signature.
     */
    Purchase(String token) {
        this.token = token;
    }

    public String getPurchaseToken() {
        return token;
    }
}
