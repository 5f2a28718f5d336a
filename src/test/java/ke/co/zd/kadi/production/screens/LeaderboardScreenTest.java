/*
 * Checks the leaderboard tab. Three players are posted to the server's leaderboard; the refresh
 * tap then lists the first league's players ranked by coins. The league selector moves to the next
 * league, and a row there opens that player's stats dialog.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ke.co.kadi.core.GameDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    @Test
    public void tapToRefreshListsTheChosenLeaguesPlayersByCoinsAndARowOpensTheirDialog() throws Exception {
        player = MenuPlayer.start();
        player.game.post("/lobbies/leaderboard/update", "name=bob&coins=1200&roundsWon=4&roundsPlayed=9");
        player.game.post("/lobbies/leaderboard/update", "name=carol&coins=7000&roundsWon=8&roundsPlayed=10");
        player.game.post("/lobbies/leaderboard/update", "name=dan&coins=3000&roundsWon=2&roundsPlayed=5");

        player.game.tap("Tap to refresh");
        // The ranking is by coins, highest first: 3000 comes before 1200, while 7000 is above the
        // Bronze range and stays out.
        assertTrue(player.game.screen(), player.game.playUntil("1. dan", 3));
        String screen = player.game.screen();
        assertTrue(screen, screen.contains("Bronze\n[btn_arrow_right_up]\n1. dan\n3000\n2. bob\n1200\n"));
        assertFalse(screen, screen.contains("carol"));

        // The next league (Silver, 5000 coins and up) holds carol alone.
        LeaderboardScreen leaderboard = (LeaderboardScreen) MenuPlayer.field(player.menu(), "leaderboardsMenu");
        // The next button shows no text, so it is tapped through the screen's leagueSelector
        // field.
        player.tap(leaderboard.leagueSelector, "nextButton");
        assertTrue(player.game.screen(), player.game.playUntil("1. carol", 2));
        screen = player.game.screen();
        assertTrue(screen, screen.contains("Silver\n[btn_arrow_right_up]\n1. carol\n7000\n"));
        assertFalse(screen, screen.contains("dan"));

        player.game.tap("1. carol");
        // The dialog's figures are the ones posted for that player: 7000 coins, 8 rounds won and
        // 10 played.
        assertTrue(player.game.screen(), player.game.playUntil("Coins Won: 7000", 1));
        assertTrue(player.game.screen(), player.game.screen().contains("Rounds Won: 8\nRounds Played: 10\n"));
    }
}
