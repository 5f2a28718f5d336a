package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengesPanelTest {
    private MenuPlayer player;

    @After
    public void close() {
        if (player != null) player.close();
    }

    /** The challenges button of the multiplayer menu shows the tokens collected. */
    private void openChallenges(int tokens) throws Exception {
        MenuPlayer.prefs().edit().putInt("ke.co.zd.kadi.challenges.totaltokenscollected", tokens)
                .putInt("ke.co.zd.kadi.challenges.heartachetimescompleted", 3).commit();
        player = MenuPlayer.start();
        player.game.tap("Multiplayer");
        assertTrue(player.game.screen(), player.game.playUntil("Hosted By", 3));
        player.game.play(1);
        player.game.tap(String.valueOf(tokens));
        assertTrue(player.game.screen(), player.game.playUntil("Redeem!", 2));
        player.game.play(1);
    }

    @Test
    public void redeemingRollsAGiftThatIsCreditedAndSpendsTheTokens() throws Exception {
        openChallenges(12);
        String screen = player.game.screen();
        assertTrue(screen, screen.contains("Heartache\nAsk for Hearts 4 times\nTimes Completed: 3\n+2\n+3\n+1\n"));

        player.game.tap("Redeem!");
        assertTrue(player.game.screen(), player.game.playUntil("Redeem your Tokens for a Free Gift!", 2));
        player.game.play(1);
        // Five tokens, the least, give coins only.
        assertTrue(player.game.screen(), player.game.screen().contains("100%\n(10-50)\n0%\n(0-0)\n0%\n0%\n5\n"));
        player.game.tap("Redeem!!");
        assertTrue(player.game.screen(), player.game.playUntil("Collect", 6));
        int coins = MenuPlayer.prefs().getInt("ke.co.kadi.prefs.playerkoins", 0);
        assertTrue("coins " + coins, coins >= 510 && coins < 550);
        assertEquals(7, MenuPlayer.prefs().getInt("ke.co.zd.kadi.challenges.totaltokenscollected", 0));
    }

    @Test
    public void fewerThanFiveTokensRedeemNothing() throws Exception {
        openChallenges(4);
        player.game.tap("Redeem!");
        assertTrue(player.game.screen(), player.game.playUntil("You need at least 5 Tokens to get a Free Gift.", 2));
        assertFalse(player.game.screen(), player.game.screen().contains("Redeem your Tokens"));
    }
}
