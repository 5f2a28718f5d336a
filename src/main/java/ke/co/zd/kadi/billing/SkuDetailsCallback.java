/*
 * Receives the product details query started by BillingManager.querySkuDetailsAsync. On success it
 * rebuilds the manager's details map and copies the title, description, id, price and currency
 * code from each item's parsed JSON into SkuDetailsResponse objects. It then hands that list to
 * the stored callback and clears the callback. On failure it passes the response code to the
 * callback instead. Either way, it then dismisses the launcher's progress dialog.
 */
package ke.co.zd.kadi.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import ke.co.zd.kadi.production.response.SkuDetailsResponse;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import com.badlogic.gdx.utils.Array;

/**
 * SkuDetails response listener
 */
public final class SkuDetailsCallback implements SkuDetailsResponseListener
{
    final BillingManager manager;

    public SkuDetailsCallback(BillingManager billingManager)
    {
        this.manager = billingManager;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        if (responseCode == 0)
        {
            BaseScreen.logDebug(BillingManager.TAG, "[onSkuDetailsResponse]" + skuDetailsList);
            // The map is cleared first so that products missing from this response do not linger
            // from an earlier query.
            manager.skuDetailsMap.clear();
            for (SkuDetails skuDetails: skuDetailsList)
                manager.skuDetailsMap.put(skuDetails.getSku(), skuDetails);

            Array<SkuDetailsResponse> details = new Array<>();
            for (SkuDetails skuDetails: skuDetailsList)
            {
                SkuDetailsResponse skuDetailsResponse = new SkuDetailsResponse();

                // optString returns an empty string for a missing key rather than throwing.
                skuDetailsResponse.title = skuDetails.mParsedJson.optString("title");
                skuDetailsResponse.description = skuDetails.mParsedJson.optString("description");
                skuDetailsResponse.sku = skuDetails.getSku();
                skuDetailsResponse.price = skuDetails.mParsedJson.optString("price");
                skuDetailsResponse.currencyCode = skuDetails.mParsedJson.optString("price_currency_code");

                details.add(skuDetailsResponse);
            }
            if (manager.skuCallback != null)
                manager.skuCallback.onPayload(details);
            // The callback is cleared only on success; after an error it stays set.
            manager.skuCallback = null;
        }
        else
        {
            BaseScreen.logDebug(BillingManager.TAG, "Error getting product details");
            manager.skuCallback.onCode(responseCode);
        }
        manager.launcher.progressDialog.dismiss();
    }
}
