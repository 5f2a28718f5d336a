/*
 * Tests the shop's rewarded ads. openShop starts the player with 500 coins and opens the shop.
 * watch taps an ad button, plays for five seconds and collects the reward. The tests check each
 * reward in preferences, the cooldown the button shows afterwards, and that a button still cooling
 * down gives nothing.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ke.co.kadi.core.GameDriver;
import ke.co.kadi.core.KadiGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's free stuff: each rewarded ad, its reward and its cooldown. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdsPanelTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    private void openShop() throws Exception {
        player = MenuPlayer.start();
        player.game.tap("icon_shop");
        assertTrue(player.game.screen(), player.game.playUntil("FREE STUFF!!", 3));
        player.game.play(1);
    }

    /** Watches the ad behind the button, then collects what it gave. */
    private void watch(String button) {
        player.game.tap(button);
        // Five seconds of play let the ad finish before Collect is tapped.
        player.game.play(5);
        player.game.tap("Collect");
        player.game.play(1);
    }

    @Test
    public void eachAdGivesItsRewardAndStartsItsCooldown() throws Exception {
        openShop();
        watch("btn_ad_coins_50_up");
        // The 500 starting coins plus the ad's 50 give 550.
        assertEquals(550, KadiGame.store.getPlayerDetails().koinCount);
        // The pattern accepts any number of seconds: once watched, the coins button counts down
        // from under five minutes, while the button beside it still says Watch Now!.
        assertTrue(player.game.screen(), player.game.screen().matches("(?s).*\\[btn_ad_coins_50_up]\n4m \\d+s\n\\[btn_ad_double_coins_up]\nWatch Now!\n.*"));

        watch("btn_ad_double_coins_up");
        assertTrue(KadiGame.prefs.getBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", false));

        // A free game takes two ads: the first tap only moves the count to 1/2, and the second
        // grants the game and brings the count back to 0/2 under a 19-minute wait.
        player.game.tap("btn_ad_free_game_up");
        assertTrue(player.game.screen(), player.game.playUntil("1 more to get a Free Game!", 1));
        assertTrue(player.game.screen(), player.game.screen().contains("1/2"));
        watch("btn_ad_free_game_up");
        assertEquals(1, KadiGame.prefs.getInteger("ke.co.zd.kadi.bonus.freegames"));
        assertTrue(player.game.screen(), player.game.screen().matches("(?s).*\\[btn_ad_free_game_up]\n19m \\d+s\n0/2\n.*"));
    }

    @Test
    public void anAdWhoseCooldownIsNotOverGivesNothing() throws Exception {
        // A last watch one minute ago leaves 3 minutes and some seconds of the cooldown, which the
        // button shows, and the tap must leave the 500 coins unchanged.
        GameDriver.prefs().edit().putLong("ke.co.zd.kadi.rwdads.coins50timelastwatched", System.currentTimeMillis() - 60_000).commit();
        openShop();
        assertTrue(player.game.screen(), player.game.screen().matches("(?s).*\\[btn_ad_coins_50_up]\n3m \\d+s\n.*"));
        player.game.tap("btn_ad_coins_50_up");
        player.game.play(5);
        assertEquals(500, KadiGame.store.getPlayerDetails().koinCount);
    }
}
