/*
 * Plays the app's multiplayer table against scripted opponents on the embedded lobby server. The
 * app plays as alice, and each other player is a SocketPlayer socket client. A test alternates
 * between running the app's frames (play, playUntil) and awaiting the server's messages through a
 * SocketPlayer, because the app handles what the server sends only while frames run. Seeding the
 * lobby's Random before bob hosts fixes each deal, so tests can rely on who starts and which cards
 * each hand holds. joinBobsGame brings a two-player match to the deal, and bobWins ends a round at
 * once by playing out bob's dealt hand.
 */
package ke.co.zd.kadi.production.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.DiscardPile;
import ke.co.zd.kadi.production.screens.MenuPlayer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

@RunWith(RobolectricTestRunner.class)
public class MpGameScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private GameDriver game;
    /**
     * The host of the lobby in every test; the awaits read the messages his socket receives.
     */
    private SocketPlayer bob;

    /**
     * alice, with coins for a buy-in and one XP short of level 2, joins bob's two-player lobby
     * from the lobby list.
     */
    private void joinBobsGame(long seed, String settings) throws Exception {
        game = MenuPlayer.start("alice", null).game;
        // Written after start and before any round, so the single round of the first test is what
        // lifts alice to Level 2.
        GameDriver.prefs().edit().putInt("ke.co.kadi.prefs.playerxp", 999).commit();
        // Set before bob hosts, so every later deal draws from this seed: seed 1 has bob start,
        // and seed 958 has alice start.
        game.server.lobby.random = new Random(seed);
        // With two seats, the lobby fills as soon as alice joins, which lets GAME_START follow.
        bob = SocketPlayer.host(game, "bob", "numplayers=2&buyin=25&" + settings);
        game.tap("Multiplayer");
        bob.joinFromTheList(game);
        bob.await(game, "GAME_START");
        // Every test awaits DEAL itself after this ready message.
        bob.send("PLAYER_READY", null);
    }

    /** The card on top of this table's discard pile. */
    private Card topCard() {
        return ((DiscardPile) game.find("discard pile")).topCard;
    }

    /** Plays until that player's seat is in turn on the game's table. */
    public static void awaitTurn(GameDriver game, String player) throws Exception {
        MpGameScreen table = (MpGameScreen) MenuPlayer.screen(game);
        // The seat's active flag is polled each frame for at most 2 seconds, and the screen text
        // becomes the failure message.
        assertTrue(game.screen(), game.playUntil(() -> MpGameScreen.findPlayer(table, player).active, 2));
    }

    /** bob plays out the hand he was dealt, which ends the round. */
    private JsonArray bobWins(JsonObject state) throws Exception {
        // The hand is read from the state passed in, so that state must hold bob's dealt hand from
        // before he played or picked.
        JsonArray hand = SocketPlayer.hand(state, "bob");
        JsonObject lastCards = new JsonObject();
        lastCards.add("cardsToPlay", hand);
        bob.send("LAST_CARD|1", lastCards);
        // Awaiting ROUND_OVER also drops every earlier message from bob's queue.
        bob.await(game, "ROUND_OVER");
        return hand;
    }

    @Test
    public void aMatchEndsOnTheRoundResultsThenTheGameSummaryAndTheNextStartsOnACleanTable() throws Exception {
        // The seeded deal has bob start.
        joinBobsGame(1, "numrounds=1&rules=0R1R0R0R0");
        JsonObject deal = bob.await(game, "DEAL");
        assertEquals("bob", deal.getAsJsonObject("turn").get("whoInTurn").getAsString());
        // Three seconds of frames let the table show the deal before bob's winning play arrives.
        game.play(3);

        JsonArray hand = bobWins(deal);

        assertTrue(game.screen(), game.playUntil("Round Rankings", 6));
        String screen = game.screen();
        // The screen text puts each label on its own line, so this checks the ranking order: bob
        // first, alice second.
        assertTrue(screen, screen.contains("bob\n-\nalice\n"));
        assertTrue(screen, screen.contains("That was the last round! Good Game!!"));
        assertTrue(screen, screen.contains("[Exit Game]"));
        // bob's last card, as the server applied his turn, tops this table's discard pile.
        JsonObject last = hand.get(hand.size() - 1).getAsJsonObject();
        // A card's key is its rank followed by its suit, so a last card of rank 4 and suit club
        // must give the key "4club".
        assertEquals(last.get("rank").getAsString() + last.get("suit").getAsString(), topCard().getKey());

        // Leaving ends on the summary: the round is counted, and its XP fills the level.
        game.tap("Exit Game");
        assertTrue(game.screen(), game.playUntil("Game Summary", 4));
        assertTrue(game.screen(), game.playUntil("Level Up!", 8));
        assertTrue(game.screen(), game.screen().contains("You reached Level 2!"));
        assertEquals(1, GameDriver.prefs().getInt("ke.co.zd.kadi.stats.totalroundsplayed", 0));

        // The level-up dialog, then the summary, close. The table, back from its pool, shows
        // nothing of this match in the next one.
        game.play(1);
        game.back();
        game.play(1);
        game.back();
        // carol hosts while alice is back on the lobby list, and the refresh tap makes the list
        // show carol's lobby before joinFromTheList looks for her name.
        SocketPlayer carol = SocketPlayer.host(game, "carol", "numplayers=2&numrounds=1&buyin=25");
        game.play(1);
        game.tap("btn_refresh_up");
        carol.joinFromTheList(game);
        carol.await(game, "GAME_START");
        carol.send("PLAYER_READY", null);
        carol.await(game, "DEAL");
        game.play(3);
        // Once carol's deal has been shown for three seconds, any rankings still on screen could
        // only come from bob's match.
        assertFalse(game.screen(), game.screen().contains("Round Rankings"));
        carol.close();
    }

    @Test
    public void theRoundsLastPlayerLeavesTheGameUnderTheEliminationRule() throws Exception {
        // Two rounds are set, so the match is not over, yet the first round's results offer alice
        // only the way out.
        joinBobsGame(1, "numrounds=2&rules=0R1R0R0R1");
        bobWins(bob.await(game, "DEAL"));
        assertTrue(game.screen(), game.playUntil("Round Rankings", 6));
        assertTrue(game.screen(), game.screen().contains("You've been eliminated! Better luck next time..."));
        assertTrue(game.screen(), game.screen().contains("[Exit Game]"));
    }

    @Test
    public void aRematchStartsTheMatchAgainOnceBothPlayersAskForIt() throws Exception {
        // With a single round, bob's win ends the match and the results offer a rematch.
        joinBobsGame(1, "numrounds=1&rules=0R1R0R0R0");
        bobWins(bob.await(game, "DEAL"));
        assertTrue(game.screen(), game.playUntil("Rematch", 6));
        game.tap("Rematch");
        // alice's request reaches bob with her name in the turn's playerName.
        assertEquals("alice", bob.await(game, "REQUEST_REMATCH").getAsJsonObject("turn").get("playerName").getAsString());
        // bob asks as well, so both players have asked; the server then answers with REMATCH.
        bob.send("REQUEST_REMATCH", null);
        bob.await(game, "REMATCH");
        assertTrue(game.screen(), game.playUntil("Round 1 of 1", 2));
        // After the table shows round 1 again, bob sends DONE_GAME_RESET before awaiting the next
        // deal.
        bob.send("DONE_GAME_RESET", null);
        bob.await(game, "DEAL");
    }

    @Test
    public void chatLinesPassBetweenThePlayersAtTheTableAndInTheRoundResults() throws Exception {
        // Two rounds are set, so the chat on the results screen happens while the match goes on.
        joinBobsGame(1, "numrounds=2&rules=0R1R0R0R0");
        JsonObject deal = bob.await(game, "DEAL");
        game.play(3);
        game.tap("btn_emote_menu_up");
        game.play(1);
        game.type("hello");
        game.tap("btn_send_msg_up");
        // The chat text travels in the flag after the bar, and the await matches on that whole
        // prefix.
        bob.await(game, "CHAT_MSG|hello");

        bobWins(deal);
        assertTrue(game.screen(), game.playUntil("Round Rankings", 6));
        bob.send("CHAT_MSG|Good Game!", null);
        assertTrue(game.screen(), game.playUntil("Good Game!", 2));

        game.tap("btn_emote_menu_up");
        game.play(1);
        game.type("gg");
        game.tap("btn_send_msg_up");
        // Because await matches by prefix, this also checks that nothing follows the text in the
        // flag.
        assertEquals("CHAT_MSG|gg", bob.await(game, "CHAT_MSG|gg").get("flag").getAsString());
    }

    /** alice plays that card of her hand onto the discard pile. */
    private void play(String card) throws Exception {
        // Cards are found by their key, such as "7diamond", and the current screen must be a
        // GameTableScreen.
        SingleplayerScreenTest.play(game, (GameTableScreen) MenuPlayer.screen(game), (Card) game.find(card));
    }

    @Test
    public void theLocalPlayersCardsGoThroughTheServerUntilSheWinsTheRoundWithKadiCalled() throws Exception {
        // The seeded deal has alice start on the 4 of diamonds with the 7 of diamonds, the 7 and
        // 6 of clubs and the 4 of clubs, which follow one another.
        joinBobsGame(958, "numrounds=8&rules=0R1R0R0R0");
        bob.await(game, "DEAL");
        game.play(3);
        // alice's dealt hand size, lowered by one for each play the server confirms: 3, then 2,
        // then 1.
        int held = 4;
        for (String[] card : new String[][]{{"7", "diamond"}, {"7", "club"}, {"6", "club"}}) {
            play(card[0] + card[1]);
            JsonObject played = bob.await(game, "PLAY_TURN");
            JsonObject turn = played.getAsJsonObject("turn");
            assertEquals("[{\"rank\":\"" + card[0] + "\",\"suit\":\"" + card[1] + "\"}]", turn.get("cardsToPlay").toString());
            assertEquals("bob", turn.get("whoInTurn").getAsString());
            assertEquals(--held, SocketPlayer.hand(played, "alice").size());
            // bob picks a card and passes the turn back.
            bob.act("PLAY_TURN|1");
            bob.await(game, "PLAY_TURN");
            // "+1" shows bob's single pick, and alice's seat must become active again before her
            // next play.
            assertTrue(game.screen(), game.playUntil("+1", 2));
            awaitTurn(game, "alice");
        }
        // Kadi is called before the play that empties her hand; the server then reports that play
        // as LAST_CARD rather than PLAY_TURN.
        game.tap("Kadi!");
        play("4club");
        assertEquals("[{\"rank\":\"4\",\"suit\":\"club\"}]",
                bob.await(game, "LAST_CARD").getAsJsonObject("turn").get("cardsToPlay").toString());
        bob.await(game, "ROUND_OVER");
        assertTrue(game.screen(), game.playUntil("Round Rankings", 6));
        assertTrue(game.screen(), game.screen().contains("alice\n-\nbob\n"));
        // Eight rounds on a buy-in of 25 pay about 6 coins a round, of which the first rounds pass
        // some on to the last: her first round, won, pays nothing. (The coins she keeps also hold
        // Travelling Light's, counted only when its thread ends before the round-over message.)
        assertEquals(0, ((Array<int[]>) MenuPlayer.field(MenuPlayer.screen(game), "rewards")).get(0)[0]);
    }

    @Test
    public void anAcesRequestPassedOnThroughTheServerTopsTheDiscardPile() throws Exception {
        joinBobsGame(1, "numrounds=2&rules=0R1R0R0R0");
        JsonObject deal = bob.await(game, "DEAL");
        game.play(3);
        JsonObject ace = new JsonObject();
        JsonArray played = new JsonArray();
        // bob plays the first card of his seeded hand, asks for a suit in customCard and hands the
        // turn to alice.
        played.add(SocketPlayer.hand(deal, "bob").get(0));
        ace.add("cardsToPlay", played);
        ace.addProperty("customCard", "|club");
        ace.addProperty("whoInTurn", "alice");
        bob.send("PLAY_TURN|1", ace);
        bob.await(game, "PLAY_TURN");
        // The pile's actor name gains the requested suit in braces once the request is shown.
        assertTrue(game.screen(), game.playUntil("discard pile {club}", 2));
        Card top = topCard();
        assertEquals("club", top.suit);
        assertEquals("", top.rank);
    }

    @Test
    public void aMessageOfThePlayerOnTheRightShowsBesideTheirName() throws Exception {
        game = MenuPlayer.start("alice", null).game;
        bob = SocketPlayer.host(game, "bob", "numplayers=4&numrounds=1&buyin=25");
        // The first lobby update carries the new lobby's id, which carol and dave use to join over
        // their own sockets.
        int id = bob.await(game, "LOBBY_UPDATE").get("id").getAsInt();
        SocketPlayer carol = SocketPlayer.join(game, "carol", id);
        SocketPlayer dave = SocketPlayer.join(game, "dave", id);
        game.tap("Multiplayer");
        bob.joinFromTheList(game);
        for (SocketPlayer player : new SocketPlayer[]{bob, carol, dave}) {
            player.await(game, "GAME_START");
            player.send("PLAYER_READY", null);
        }
        bob.await(game, "DEAL");
        game.play(3);
        // alice joined last: bob sits on her left, carol across and dave on her right.
        Object seat = MpGameScreen.findPlayer((MpGameScreen) MenuPlayer.screen(game), "dave");
        Table bubble = (Table) MenuPlayer.field(seat, "messageTable");
        Actor name = (Actor) MenuPlayer.field(seat, "seatNameLabel");
        for (String message : new String[]{"CHAT_MSG|hello", "CHAT_EMOTE|hourglass"}) {
            dave.send(message, null);
            // bob receiving the message shows that the server passed it on, and one frame later
            // alice's table has placed the bubble.
            bob.await(game, message);
            game.play(1);
            // The bubble's right edge meets the name label's left edge: its x is the name's x less
            // its own width, within 0.01.
            assertEquals(message, name.x - bubble.width, bubble.x, 0.01f);
            assertEquals(message, name.y, bubble.y, 0.01f);
            game.play(4);
        }
        carol.close();
        dave.close();
    }

    @Test
    public void leavingDuringARoundTellsTheOtherPlayerAndGoesBackToTheLobbyList() throws Exception {
        joinBobsGame(1, "numrounds=2&rules=0R1R0R0R0");
        bob.await(game, "DEAL");
        game.play(3);
        game.tap("exit_button_up");
        assertTrue(game.screen(), game.playUntil("Leave this game?", 2));
        game.tap("Leave");
        // The server tells bob of the leave with a flag that names alice after the bar.
        bob.await(game, "PLAYER_LEFT|alice");
        // "Hosted By" is text of the lobby list, which alice returns to.
        assertTrue(game.screen(), game.playUntil("Hosted By", 5));
    }
}
