// Stand-in for Play Billing's SkuDetails under its obfuscated name: the product's JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class j {
    /** the parsed details: productId, type, title, description, price, price_currency_code */
    public final JSONObject a;

    j(JSONObject details) {
        this.a = details;
    }

    /** getSku */
    public String a() {
        return a.optString("productId");
    }
}
