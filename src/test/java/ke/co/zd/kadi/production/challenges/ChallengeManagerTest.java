/*
 * Plays one multiplayer round between the menu player and a SocketPlayer that hosts through the
 * game's server. It then checks which challenges the round counts and what the results screen
 * pays. The socket side hosts, joins from the list, marks itself ready and waits for each server
 * message in turn (GAME_START, DEAL, PLAY_TURN) before it sends its next move. After the local
 * player draws the penalty and the socket player plays out its hand, the challenge counters stored
 * in shared preferences are compared.
 */
package ke.co.zd.kadi.production.challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.mainmenu.MpGameScreenTest;
import ke.co.zd.kadi.production.mainmenu.SocketPlayer;
import ke.co.zd.kadi.production.screens.MenuPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengeManagerTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private GameDriver game;
    private SocketPlayer bob;

    @Test
    public void aRoundsTurnsCountTheChallengesWhoseRewardsTheRoundPays() throws Exception {
        game = MenuPlayer.start("alice", null).game;
        // A seeded Random makes the lobby's random choices the same on every run.
        game.server.lobby.random = new Random(1);
        bob = SocketPlayer.host(game, "bob", "numplayers=2&buyin=25&numrounds=1&rules=0R1R0R0R0");
        game.tap("Multiplayer");
        bob.joinFromTheList(game);
        bob.await(game, "GAME_START");
        bob.send("PLAYER_READY", null);
        bob.await(game, "DEAL");
        // Three seconds let the dealt round show before the bomb arrives.
        game.play(3);

        // bob's bomb of two jokers' worth, passed on through the server: the first bomb of the
        // round is not alice's.
        JsonObject bomb = new JsonObject();
        bomb.addProperty("effects", "PICK_JOKER,PICK_JOKER");
        bomb.addProperty("whoInTurn", "alice");
        // The play names the local player as next in turn, so the penalty falls on it.
        bob.send("PLAY_TURN|1", bomb);
        bob.await(game, "PLAY_TURN");
        MpGameScreenTest.awaitTurn(game, "alice");

        // alice takes the 10 cards: 14 in hand make a Card Hog, and Travelling Light is lost.
        game.tap("btn_draw_up");
        JsonObject taken = bob.await(game, "PLAY_TURN");
        JsonObject turn = taken.getAsJsonObject("turn");
        assertEquals("alice", turn.get("playerName").getAsString());
        assertEquals(10, turn.getAsJsonArray("cardsToPick").size());
        assertEquals("bob", turn.get("whoInTurn").getAsString());
        // The 10 picked cards on top of 4 in hand make the 14 that count for Card Hog.
        assertEquals(14, SocketPlayer.hand(taken, "alice").size());
        assertTrue(game.screen(), game.playUntil("Card Hog (1)", 2));

        JsonArray hand = SocketPlayer.hand(taken, "bob");
        JsonObject lastCards = new JsonObject();
        lastCards.add("cardsToPlay", hand);
        // The socket player plays its whole hand, as the turn message lists it, as its last cards,
        // which ends the single round.
        bob.send("LAST_CARD|1", lastCards);
        bob.await(game, "ROUND_OVER");
        assertTrue(game.screen(), game.playUntil("Round Rankings", 6));

        SharedPreferences prefs = GameDriver.prefs();
        // Card Hog counts once; First Blood does not, since the first bomb was not the local
        // player's; Travelling Light was lost at 14 cards.
        assertEquals(1, prefs.getInt("ke.co.zd.kadi.challenges.cardhog1timescompleted", 0));
        assertEquals(0, prefs.getInt("ke.co.zd.kadi.challenges.timesfirstbloodcompleted", 0));
        assertEquals(0, prefs.getInt("ke.co.zd.kadi.challenges.travellingtimescompleted", 0));
        assertEquals(1, prefs.getInt("ke.co.zd.kadi.challenges.totaltokenscollected", 0));
        // The results pay the round's challenge token (and XP 2); the coins take Card Hog's 5.
        assertTrue(game.screen(), game.screen().contains("\n+1\n+2\nThat was the last round! Good Game!!\n"));
        assertEquals(5, prefs.getInt("ke.co.zd.kadi.challenges.totalcoinreward", 0));
    }
}
