// Stand-in for Play Billing's PurchasesUpdatedListener under its obfuscated name.
package com.android.billingclient.api;

import java.util.List;

public interface i {
    void a(int responseCode, List<g> purchases);
}
