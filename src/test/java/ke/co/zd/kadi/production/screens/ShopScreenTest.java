/*
 * Drives the shop through the menu under Robolectric and checks three things: prices that come
 * from billing, gem packs bought through the billing client, and coin packs paid for with gems.
 * Every test begins in openShop, with a fresh menu player who holds 500 coins and 10 gems.
 * Balances are read back from KadiGame.store. A gem purchase fails unless
 * BillingClientImpl.payNextPurchase() is called first, and that call is the only difference
 * between the paid case and the unpaid case.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

import ke.co.kadi.core.GameDriver;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.billing.BillingManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop from the main menu: prices from billing, store packs, coin packs paid with gems. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    @Before
    public void openShop() throws Exception {
        player = MenuPlayer.start();
        player.game.tap("icon_shop");
        // playUntil gives false when the text does not appear in time. The screen's text then
        // becomes the failure message, as it does in every assertTrue here.
        assertTrue(player.game.screen(), player.game.playUntil("Gem Packs", 3));
        player.game.play(1);
    }

    @Test
    public void aCoinPackBoughtWithGemsIsRevealedAndCountedOnTheTopBar() {
        // The price comes from the billing client's sku details, and its table lists the 500-gem
        // pack at $1.99.
        assertTrue(player.game.screen(), player.game.screen().contains("[gems_500]\n$1.99\n"));
        // Writes 300 gems straight into the preferences, which is enough for the coin pack that
        // the last test cannot afford with 10.
        GameDriver.prefs().edit().putInt("ke.co.kadi.prefs.playerkrystals", 300).commit();

        player.game.tap("coins_500");
        assertTrue(player.game.screen(), player.game.playUntil("Purchase 500 Coins?", 1));
        player.game.play(1);
        player.game.tap("Purchase");
        player.game.play(1);
        assertTrue(player.game.screen(), player.game.screen().contains("+500\n[Collect]"));
        // The starting 500 coins plus the pack's 500 make 1000, and 300 gems minus the price leave
        // 50, so the pack costs 250 gems.
        assertEquals(1000, KadiGame.store.getPlayerDetails().koinCount);
        assertEquals(50, KadiGame.store.getPlayerDetails().krystalCount);

        player.game.play(4);
        player.game.tap("Collect");
        player.game.play(1);
        String screen = player.game.screen();
        // The top bar starts with the player's name and two other lines, and then shows coins and
        // gems.
        assertTrue(screen, screen.startsWith("amina\n1\n2\n1000\n50\n"));
        assertFalse(screen, screen.contains("Purchase 500 Coins?"));
    }

    @Test
    public void aStorePackThatIsNotPaidForFailsWithItsCode() {
        player.game.tap("gems_500");
        // Without payNextPurchase, the billing client answers USER_CANCELED, which is code 1.
        assertTrue(player.game.screen(), player.game.playUntil("Purchase failed (Error code 1)", 2));
        // The player's starting 10 gems are untouched.
        assertEquals(10, KadiGame.store.getPlayerDetails().krystalCount);
    }

    @Test
    public void aPaidGemPackIsConsumedAndRevealedAndItsGemsCredited() throws Exception {
        // Only the next launchBillingFlow is paid, because the flag is cleared when it is used.
        BillingClientImpl.payNextPurchase();
        player.game.tap("gems_500");
        assertTrue(player.game.screen(), player.game.playUntil("Tap to reveal", 2));
        player.game.play(1);
        // The starting 10 gems plus the pack's 500.
        assertEquals(510, KadiGame.store.getPlayerDetails().krystalCount);
        // The gift can be collected once the card has turned.
        player.game.play(4);
        player.game.tap("Collect");
        player.game.play(1);
        assertTrue(player.game.screen(), player.game.screen().startsWith("amina\n1\n2\n500\n510\n"));

        // The purchase was consumed: the store holds none.
        List<?>[] owned = new List<?>[1];
        ((BillingManager) MenuPlayer.field(player.game.activity, "billingHelper")).billingClient.queryPurchaseHistoryAsync("inapp", (PurchaseHistoryResponseListener) (code, purchases) -> owned[0] = purchases);
        // Lets the posted history callback run before the check.
        player.game.play(0.1f);
        assertTrue(owned[0].isEmpty());
    }

    @Test
    public void tooFewGemsBuyNoCoins() {
        player.game.tap("coins_500");
        player.game.play(1);
        player.game.tap("Purchase");
        assertTrue(player.game.screen(), player.game.playUntil("You have insufficient Gems for this purchase.", 1));
        // Neither balance moves, because 10 gems are short of the 250 that the pack costs.
        assertEquals(500, KadiGame.store.getPlayerDetails().koinCount);
        assertEquals(10, KadiGame.store.getPlayerDetails().krystalCount);
    }
}
