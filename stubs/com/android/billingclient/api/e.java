// Stand-in for Play Billing's BillingFlowParams under its obfuscated name, with its builder.
package com.android.billingclient.api;

public final class e {
    final String sku, skuType;

    e(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    /** newBuilder */
    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private String sku, skuType;

        /** setSku */
        public a_2 a(String sku) {
            this.sku = sku;
            return this;
        }

        /** setType */
        public a_2 b(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** build */
        public e a() {
            return new e(sku, skuType);
        }
    }
}
