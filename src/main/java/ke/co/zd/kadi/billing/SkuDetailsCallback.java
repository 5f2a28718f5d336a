package ke.co.zd.kadi.billing;

import com.android.billingclient.api.j;
import com.android.billingclient.api.l;

import java.util.List;

import ke.co.zd.kadi.production.response.SkuDetailsResponse;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import com.badlogic.gdx.utils.Array;

/**
 * SkuDetails response listener
 */
public final class SkuDetailsCallback implements l
{
    final BillingManager manager;

    public SkuDetailsCallback(BillingManager billingManager)
    {
        this.manager = billingManager;
    }

    @Override
    public void a(int responseCode, List<j> skuDetailsList) {
        if (responseCode == 0)
        {
            BaseScreen.logDebug(BillingManager.TAG, "[onSkuDetailsResponse]" + skuDetailsList);
            manager.skuDetailsMap.clear();
            for (j skuDetails: skuDetailsList)
                manager.skuDetailsMap.put(skuDetails.a(), skuDetails);

            Array<SkuDetailsResponse> details = new Array<>();
            for (j skuDetails: skuDetailsList)
            {
                SkuDetailsResponse skuDetailsResponse = new SkuDetailsResponse();

                skuDetailsResponse.title = skuDetails.a.optString("title");
                skuDetailsResponse.description = skuDetails.a.optString("description");
                skuDetailsResponse.sku = skuDetails.a();
                skuDetailsResponse.price = skuDetails.a.optString("price");
                skuDetailsResponse.currencyCode = skuDetails.a.optString("price_currency_code");

                details.add(skuDetailsResponse);
            }
            if (manager.skuCallback != null)
                manager.skuCallback.onPayload(details);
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
