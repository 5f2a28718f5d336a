/*
 * Checks the challenges panel of the multiplayer menu and its token redemption. The token count
 * and one challenge's completions are seeded in the preferences before the app starts.
 * openChallenges opens the panel by tapping the token button, found by its count. slider reaches
 * the redemption panel's slider through four private fields, so the test can move it and read the
 * odds shown. Redeeming spends tokens and credits coins, and both are read back from the
 * preferences.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import ke.co.kadi.core.GameDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengesPanelTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    /** The challenges button of the multiplayer menu shows the tokens collected. */
    private void openChallenges(int tokens) throws Exception {
        // Written before MenuPlayer.start so the menu reads them when it is built.
        GameDriver.prefs().edit().putInt("ke.co.zd.kadi.challenges.totaltokenscollected", tokens)
                .putInt("ke.co.zd.kadi.challenges.heartachetimescompleted", 3).commit();
        player = MenuPlayer.start();
        player.game.tap("Multiplayer");
        assertTrue(player.game.screen(), player.game.playUntil("Hosted By", 3));
        player.game.play(1);
        // The challenges button is found by its text, which is the token count.
        player.game.tap(String.valueOf(tokens));
        assertTrue(player.game.screen(), player.game.playUntil("Redeem!", 2));
        player.game.play(1);
    }

    /** The token slider of the redemption panel. */
    private Slider slider() throws Exception {
        // Each MenuPlayer.field call reads one private field, from the menu down to the slider.
        return (Slider) MenuPlayer.field(MenuPlayer.field(MenuPlayer.field(MenuPlayer.field(
                player.menu(), "lobbyMenu"), "challengesPanel"), "redemptionScreen"), "tokenSlider");
    }

    @Test
    public void redeemingRollsAGiftThatIsCreditedAndSpendsTheTokensAndTheOddsFollowTheSlider() throws Exception {
        openChallenges(105);
        String screen = player.game.screen();
        // The seeded count of 3 shows as Times Completed.
        assertTrue(screen, screen.contains("Heartache\nAsk for Hearts 4 times\nTimes Completed: 3\n+2\n+3\n+1\n"));

        player.game.tap("Redeem!");
        assertTrue(player.game.screen(), player.game.playUntil("Redeem your Tokens for a Free Gift!", 2));
        player.game.play(1);
        // Five tokens, the least, give coins only.
        assertTrue(player.game.screen(), player.game.screen().contains("100%\n(10-50)\n0%\n(0-0)\n0%\n0%\n5\n"));
        player.game.tap("Redeem!!");
        assertTrue(player.game.screen(), player.game.playUntil("Collect", 6));
        int coins = GameDriver.prefs().getInt("ke.co.kadi.prefs.playerkoins", 0);
        // The roll is random within the shown range of 10 to 50, so the coin total is checked
        // against bounds rather than an exact value.
        assertTrue("coins " + coins, coins >= 510 && coins < 550);
        // Five of the 105 tokens were spent, leaving 100.
        assertEquals(100, GameDriver.prefs().getInt("ke.co.zd.kadi.challenges.totaltokenscollected", 0));
        player.game.play(5);
        player.game.tap("Collect");
        player.game.play(1);

        // 20 or 21 tokens give gems from 15 to 35.
        player.game.tap(slider(), 0.17f);
        // Half a second lets the odds refresh after each slider move before they are read.
        player.game.play(0.5f);
        assertTrue(player.game.screen(), player.game.screen().contains("80%\n(60-150)\n20%\n(15-35)\n"));
        // 54 to 57 tokens add gems and Double Coins; 95 to 99 a Free Game too.
        player.game.tap(slider(), 0.55f);
        player.game.play(0.5f);
        assertTrue(player.game.screen(), player.game.screen().contains("30%\n(97-230)\n48%\n(55-72)\n22%\n0%\n"));
        player.game.tap(slider(), 0.99f);
        player.game.play(0.5f);
        assertTrue(player.game.screen(), player.game.screen().contains("10%\n(105-250)\n29%\n(45-85)\n25%\n36%\n"));
    }

    @Test
    public void fewerThanFiveTokensRedeemNothing() throws Exception {
        // Four tokens, one fewer than the five a gift needs.
        openChallenges(4);
        player.game.tap("Redeem!");
        assertTrue(player.game.screen(), player.game.playUntil("You need at least 5 Tokens to get a Free Gift.", 2));
        // The redemption panel never opens.
        assertFalse(player.game.screen(), player.game.screen().contains("Redeem your Tokens"));
    }
}
