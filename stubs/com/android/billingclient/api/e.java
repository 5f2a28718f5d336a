// Stand-in for Play Billing's BillingFlowParams under its obfuscated name, with its builder.
package com.android.billingclient.api;

public final class e {
    final String sku;

    e(String sku) {
        this.sku = sku;
    }

    /** newBuilder */
    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private String sku;

        /** setSku */
        public a_2 a(String sku) {
            this.sku = sku;
            return this;
        }

        /** setType: the stand-in's products are known by their sku alone */
        public a_2 b(String skuType) {
            return this;
        }

        /** build */
        public e a() {
            return new e(sku);
        }
    }
}
