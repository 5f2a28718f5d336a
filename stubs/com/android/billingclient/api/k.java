// Stand-in for Play Billing's SkuDetailsParams under its obfuscated name, with its builder.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class k {
    final List<String> skus;
    final String skuType;

    k(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    /** newBuilder */
    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private List<String> skus = new ArrayList<>();
        private String skuType;

        /** setSkusList */
        public a_2 a(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        /** setType */
        public a_2 b(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** build */
        public k a() {
            return new k(skus, skuType);
        }
    }
}
