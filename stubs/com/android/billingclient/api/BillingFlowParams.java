// Stand-in for Play Billing's BillingFlowParams, with its builder.
package com.android.billingclient.api;

public final class BillingFlowParams {
    final String sku;

    BillingFlowParams(String sku) {
        this.sku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sku;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        /** The stand-in's products are known by their sku alone */
        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
