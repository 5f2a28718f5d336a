// Stand-in for Play Billing's SkuDetails: the product's JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class SkuDetails {
    /** the parsed details: productId, type, title, description, price, price_currency_code */
    public final JSONObject mParsedJson;

    SkuDetails(JSONObject details) {
        this.mParsedJson = details;
    }

    /**
     * getSku is the only getter here.
     */
    public String getSku() {
        return mParsedJson.optString("productId");
    }
}
