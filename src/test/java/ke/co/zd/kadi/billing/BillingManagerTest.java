package ke.co.zd.kadi.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.c;

import java.util.ArrayList;
import java.util.List;

import ke.co.kadi.core.AndroidLauncher;
import ke.co.zd.kadi.production.api2.ResponseHandlers.Handler;
import ke.co.zd.kadi.production.response.SkuDetailsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop's prices and purchases through BillingManager and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    BillingManager billing;
    final List<Object> answers = new ArrayList<>();
    final Handler handler = new Handler() {
        @Override public void onPayload(Object payload) { answers.add(payload); }
        @Override public void onCode(int responseCode) { answers.add(responseCode); }
    };

    @Before
    public void connect() {
        AndroidLauncher host = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        billing = new BillingManager(host, host);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pricesComeForEverySku() {
        billing.querySkuDetailsAsync(handler);
        shadowOf(Looper.getMainLooper()).idle();
        com.badlogic.gdx.utils.a_2<SkuDetailsResponse> details = (com.badlogic.gdx.utils.a_2<SkuDetailsResponse>) answers.get(0);
        assertEquals(7, details.b);
        assertEquals("ke.co.zd.kadi.iap.gems.200", details.a(0).sku);
        assertEquals("$0.99", details.a(0).price);
    }

    @Test
    public void anUnpaidPurchaseReachesOnCode() {
        assertEquals(0, billing.purchaseSku("ke.co.zd.kadi.iap.gems.500", handler));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.get(0));
    }

    @Test
    public void aPaidPurchaseIsDelivered() {
        c.payNextPurchase();
        billing.purchaseSku("ke.co.zd.kadi.iap.gems.500", handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((List<?>) answers.get(0)).size());
    }
}
