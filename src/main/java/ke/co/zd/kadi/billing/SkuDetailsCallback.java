package ke.co.zd.kadi.billing;

import com.android.billingclient.api.j;
import com.android.billingclient.api.l;

import java.util.List;

import ke.co.zd.kadi.production.response.SkuDetailsResponse;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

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
            manager.skuDetailsMap.a();
            for (j skuDetails: skuDetailsList)
                manager.skuDetailsMap.a(skuDetails.a(), skuDetails);

            com.badlogic.gdx.utils.a_2<SkuDetailsResponse> details = new com.badlogic.gdx.utils.a_2<>();
            for (j skuDetails: skuDetailsList)
            {
                SkuDetailsResponse skuDetailsResponse = new SkuDetailsResponse();

                skuDetailsResponse.title = skuDetails.a.optString("title");
                skuDetailsResponse.description = skuDetails.a.optString("description");
                skuDetailsResponse.sku = skuDetails.a();
                skuDetailsResponse.price = skuDetails.a.optString("price");
                skuDetailsResponse.currencyCode = skuDetails.a.optString("price_currency_code");

                details.a(skuDetailsResponse);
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
