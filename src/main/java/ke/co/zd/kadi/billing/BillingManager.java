/*
 * Wraps a Play Billing client for consumable in-app products. The constructor builds the client
 * with a purchases listener and starts connecting, with this object as the connection listener.
 * Once setup succeeds, every purchase in the history is consumed, and a lost connection schedules
 * a RetryConnectionTask two seconds later. querySkuDetailsAsync and purchaseSku each store the
 * caller's callback in a shared field before starting the request, so a later call replaces the
 * callback of one still pending. Every successful purchase is consumed right away so the product
 * can be bought again.
 */
package ke.co.zd.kadi.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Arrays;
import java.util.List;

import ke.co.kadi.core.AndroidLauncher;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.api2.ResponseHandlers.BillingCallback;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * In-app purchase manager class for consumable purchases
 */
public class BillingManager implements BillingClientStateListener
{
    /**
     * Shared with RetryConnectionTask and SkuDetailsCallback so all billing log lines carry the
     * same tag.
     */
    final static String TAG = "a";

    /**
     * Every product the shop sells for money
     */
    static final List<String> SKUS = Arrays.asList("ke.co.zd.kadi.iap.gems.200", "ke.co.zd.kadi.iap.gems.500",
            "ke.co.zd.kadi.iap.gems.1000", "ke.co.zd.kadi.iap.gems.5000", "ke.co.zd.kadi.iap.doublecoins.48hrs",
            "ke.co.zd.kadi.iap.doublecoins.7days", "ke.co.zd.kadi.iap.doublecoins.14days");

    public Activity activity;
    public AndroidLauncher launcher;
    /**
     * Filled by SkuDetailsCallback and keyed by product id; it is cleared and rebuilt on every
     * successful details query, so it holds only the latest result.
     */
    public ObjectMap<String, SkuDetails> skuDetailsMap;
    /**
     * Set by purchaseSku and read by the purchases listener; it stays set after a purchase ends,
     * so later purchase updates also go to the last caller.
     */
    public BillingCallback purchaseCallback;
    /**
     * Set by querySkuDetailsAsync; SkuDetailsCallback clears it only after a successful response.
     */
    public BillingCallback skuCallback;
    /**
     * True only between a successful setup and the next disconnect.
     */
    private boolean billingReady;
    private ApiAdapter store;
    /**
     * Public because RetryConnectionTask restarts the connection through it.
     */
    public BillingClient billingClient;

    public BillingManager(Activity activity, AndroidLauncher launcher)
    {
        this.activity = activity;
        this.launcher = launcher;
        skuDetailsMap = new ObjectMap<>();

        // The builder serves only as a holder of fields: the listener is assigned to it directly,
        // and the client is constructed from its fields further down.
        BillingClient.Builder builder = new BillingClient.Builder(activity, (byte) 0);
        builder.mListener = new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
            {
                // 0 is the Play Billing OK code. Each purchase is consumed before the callback
                // runs, but consumption finishes asynchronously, so the callback can run before
                // the items are consumed. When purchases is null, the callback receives null.
                if (responseCode == 0)
                {
                    if (purchases != null)
                    {
                        for (int i = 0; i < purchases.size(); i++)
                        {
                            consumePurchase(purchases.get(i).getPurchaseToken());
                        }
                    }
                    if (purchaseCallback != null)
                        purchaseCallback.onPayload(purchases);
                }
                else
                {
                    // 1 is the user-cancelled code; it is only logged, and like every other non-OK
                    // code it is still passed to onCode.
                    if (responseCode == 1)
                        BaseScreen.logDebug(TAG, "Purchase cancelled by user");

                    if (purchaseCallback != null)
                        purchaseCallback.onCode(responseCode);
                }
            }
        };
        // These checks fail before any client is created if the builder holds no context or
        // listener.
        if (builder.mContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.mListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        this.billingClient = new BillingClientImpl(builder.mContext, builder.mChildDirected, builder.mUnderAgeOfConsent, builder.mListener);

        // Readiness and the connection result arrive later through onBillingSetupFinished or
        // onBillingServiceDisconnected on this object.
        billingReady = false;
        this.billingClient.startConnection(this);
        this.store = new ApiAdapter();
    }

    /**
     * Invoked by Play Billing SDK on connection success or failure
     * @param responseCode result of the Connection Request
     */
    @Override
    public void onBillingSetupFinished(int responseCode)
    {
        // On success, every purchase in the history is consumed, so earlier purchases left
        // unconsumed do not block buying the same product again.
        if (responseCode == 0)
        {
            BaseScreen.logDebug(TAG, "Billing setup complete");
            billingReady = true;
            // Consume purchases found in the purchase history
            billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener()
            {
                @Override
                public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchaseHistoryRecords)
                {
                    // A failed history query is only logged; the scan runs again only after the
                    // next successful setup.
                    if (responseCode != 0)
                    {
                        BaseScreen.logError(TAG, "onPurchaseHistoryResponse error=" + responseCode);
                    }
                    else
                    {
                        // Each token is consumed separately, and consumePurchase only logs each
                        // result.
                        for (int i = 0; i < purchaseHistoryRecords.size(); i++)
                        {
                            consumePurchase(purchaseHistoryRecords.get(i).getPurchaseToken());
                        }
                    }
                }
            });
        }
        else
        {
            // A failed setup is only logged; reconnection is scheduled only on a disconnect.
            BaseScreen.logDebug(TAG, "Billing setup error: " + responseCode);
        }
    }

    /**
     * Invoked by Play Billing SDK when the connection is lost; retries after a delay
     */
    @Override
    public void onBillingServiceDisconnected()
    {
        // The flag is reset before scheduling, so it stays false during the wait. The libGDX Timer
        // delay is in seconds, and each disconnect schedules its own retry task.
        billingReady = false;
        Timer.schedule(new RetryConnectionTask(this), 2);
    }

    /**
     * Ask for the shop's product details; they reach skuCallback through SkuDetailsCallback
     */
    public void querySkuDetailsAsync(BillingCallback skuCallback)
    {
        // The callback is stored before the request so SkuDetailsCallback finds it when the
        // response arrives. The query always asks for every product in SKUS as the in-app type.
        this.skuCallback = skuCallback;
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(SKUS).setType("inapp").build(), new SkuDetailsCallback(this));
    }

    /**
     * Start buying a product; the outcome reaches purchaseCallback through the purchases listener
     * @return the response code of launching the purchase flow
     */
    public int purchaseSku(String sku, BillingCallback purchaseCallback)
    {
        // The returned code only tells whether the flow launched; the purchase outcome arrives
        // later through the purchases listener.
        this.purchaseCallback = purchaseCallback;
        return billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType("inapp").build());
    }

    public void destroy()
    {
        billingClient.endConnection();
    }

    /**
     * Consume a purchased item, so that it is available for be bought again
     * @param purchaseToken Item's purchase token
     */
    private void consumePurchase(String purchaseToken)
    {
        // The result is only logged. A failed consume is not retried until the history scan at the
        // next successful setup.
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken)
            {
                if (responseCode == 0)
                    BaseScreen.logDebug(TAG, "Consumed: " + purchaseToken);
                else
                    BaseScreen.logDebug(TAG, "Unable to consume: " + purchaseToken);
            }
        });
    }
}
