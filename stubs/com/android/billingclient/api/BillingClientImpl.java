// Stand-in for Play Billing's BillingClientImpl: a store with a small product table of its own.
// Every purchase answers unpaid (USER_CANCELED); only a test's own call to payNextPurchase() lets
// the next one go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClientImpl extends BillingClient {
    static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8, SERVICE_DISCONNECTED = -1;

    /** sku -> title and price (USD) */
    private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();
    static {
        PRODUCTS.put("ke.co.zd.kadi.iap.gems.200", new String[] {"200 Gems", "$0.99"});
        PRODUCTS.put("ke.co.zd.kadi.iap.gems.500", new String[] {"500 Gems", "$1.99"});
        PRODUCTS.put("ke.co.zd.kadi.iap.gems.1000", new String[] {"1000 Gems", "$3.49"});
        PRODUCTS.put("ke.co.zd.kadi.iap.gems.5000", new String[] {"5000 Gems", "$14.99"});
        PRODUCTS.put("ke.co.zd.kadi.iap.doublecoins.48hrs", new String[] {"Double Coins (48 hours)", "$0.99"});
        PRODUCTS.put("ke.co.zd.kadi.iap.doublecoins.7days", new String[] {"Double Coins (7 days)", "$2.99"});
        PRODUCTS.put("ke.co.zd.kadi.iap.doublecoins.14days", new String[] {"Double Coins (14 days)", "$4.99"});
    }

    private static volatile boolean payNext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    /** bought and not yet consumed */
    private final List<Purchase> owned = new ArrayList<>();
    private boolean connected;

    public BillingClientImpl(Context context, int childDirected, int underAgeOfConsent, PurchasesUpdatedListener purchasesListener) {
        // The context and both age flags are ignored.
        this.purchasesListener = purchasesListener;
    }

    /** For tests only: the next purchase is paid instead of cancelled. */
    public static void payNextPurchase() {
        payNext = true;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        // Setup always succeeds here, and onBillingServiceDisconnected is never called.
        main.post(() -> listener.onBillingSetupFinished(OK));
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        // Lists only unconsumed purchases and ignores skuType, unlike Play Billing's history,
        // which also returns consumed ones.
        final List<Purchase> history = new ArrayList<>(owned);
        main.post(() -> listener.onPurchaseHistoryResponse(connected ? OK : SERVICE_DISCONNECTED, history));
    }

    @Override
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        final int code = !connected ? SERVICE_DISCONNECTED : consumed ? OK : ITEM_NOT_OWNED;
        main.post(() -> listener.onConsumeResponse(code, purchaseToken));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!connected) {
            main.post(() -> listener.onSkuDetailsResponse(SERVICE_DISCONNECTED, null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            String[] product = PRODUCTS.get(sku);
            if (product == null) continue;
            try {
                // Details come from the fixed table and are always priced in USD.
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType)
                        .put("title", product[0]).put("description", product[0]).put("price", product[1])
                        .put("price_currency_code", "USD")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(OK, details));
    }

    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return SERVICE_DISCONNECTED;
        final int code;
        final List<Purchase> bought = new ArrayList<>();
        if (!PRODUCTS.containsKey(params.sku)) {
            code = ITEM_UNAVAILABLE;
        } else if (payNext) {
            payNext = false;
            Purchase purchase = new Purchase(UUID.randomUUID().toString());
            owned.add(purchase);
            bought.add(purchase);
            code = OK;
        } else {
            code = USER_CANCELED;
        }
        main.post(() -> purchasesListener.onPurchasesUpdated(code, code == OK ? bought : null));
        // Returns OK whenever the client is connected, even when the listener is then told of a
        // failure, whereas Play Billing returns the launch's own response code.
        return OK;
    }
}
