package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ke.co.kadi.core.GameDriver;
import ke.co.kadi.core.KadiGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop from the main menu: prices from billing, store packs, coin packs paid with gems. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {
    private MenuPlayer player;

    @Before
    public void openShop() throws Exception {
        player = MenuPlayer.start();
        player.game.tap("icon_shop");
        assertTrue(player.game.screen(), player.game.playUntil("Gem Packs", 3));
        player.game.play(1);
    }

    @After
    public void close() {
        player.close();
    }

    @Test
    public void aCoinPackBoughtWithGemsIsRevealedAndCountedOnTheTopBar() {
        assertTrue(player.game.screen(), player.game.screen().contains("[gems_500]\n$1.99\n"));
        GameDriver.prefs().edit().putInt("ke.co.kadi.prefs.playerkrystals", 300).commit();

        player.game.tap("coins_500");
        assertTrue(player.game.screen(), player.game.playUntil("Purchase 500 Coins?", 1));
        player.game.play(1);
        player.game.tap("Purchase");
        player.game.play(1);
        assertTrue(player.game.screen(), player.game.screen().contains("+500\n[Collect]"));
        assertEquals(1000, KadiGame.store.getPlayerDetails().koinCount);
        assertEquals(50, KadiGame.store.getPlayerDetails().krystalCount);

        player.game.play(4);
        player.game.tap("Collect");
        player.game.play(1);
        String screen = player.game.screen();
        assertTrue(screen, screen.startsWith("amina\n1\n2\n1000\n50\n"));
        assertFalse(screen, screen.contains("Purchase 500 Coins?"));
    }

    @Test
    public void aStorePackThatIsNotPaidForFailsWithItsCode() {
        player.game.tap("gems_500");
        assertTrue(player.game.screen(), player.game.playUntil("Purchase failed (Error code 1)", 2));
        assertEquals(10, KadiGame.store.getPlayerDetails().krystalCount);
    }

    @Test
    public void tooFewGemsBuyNoCoins() {
        player.game.tap("coins_500");
        player.game.play(1);
        player.game.tap("Purchase");
        assertTrue(player.game.screen(), player.game.playUntil("You have insufficient Gems for this purchase.", 1));
        assertEquals(500, KadiGame.store.getPlayerDetails().koinCount);
        assertEquals(10, KadiGame.store.getPlayerDetails().krystalCount);
    }
}
