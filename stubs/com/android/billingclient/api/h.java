// Stand-in for Play Billing's PurchaseHistoryResponseListener under its obfuscated name.
package com.android.billingclient.api;

import java.util.List;

public interface h {
    void a(int responseCode, List<g> purchases);
}
