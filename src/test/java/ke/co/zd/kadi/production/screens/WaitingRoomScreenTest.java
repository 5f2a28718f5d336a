/*
 * Plays the multiplayer waiting room through the menu as alice, against the test server reached
 * through game.server and game.post. The tests read that server's lobbies list and inbox map back.
 * One test hosts a lobby with changed settings and shares an invite link. Another joins a lobby
 * that a SocketPlayer hosts and watches the room close when that host disconnects. The third
 * invites a friend directly and checks that the invite lands in the friend's inbox.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.mainmenu.SocketPlayer;

@RunWith(RobolectricTestRunner.class)
public class WaitingRoomScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private GameDriver game;

    @Before
    public void start() throws Exception {
        game = MenuPlayer.start("alice", null).game;
    }

    @Test
    public void plusHostsALobbyWithTheChosenSettingsWhereOthersCanBeInvited() throws Exception {
        game.tap("Multiplayer");
        game.play(2);
        game.tap("btn_lobby_create_up");
        assertTrue(game.screen(), game.playUntil("Host a Game", 2));
        game.play(1);
        // One more round (3), invite-only, and no elimination.
        game.tap("btn_arrow_right_up");
        game.tap("Invite Only");
        game.tap("Elimination");
        game.play(1);
        assertTrue(game.screen(), game.screen().contains("Buy-in:\n75"));
        game.tap("Start");
        // Only the host is counted here, out of two seats.
        assertTrue(game.screen(), game.playUntil("Waiting for players... (1/2)", 5));
        assertTrue(game.screen(), game.screen().contains("Max Rounds: 3"));

        // The first lobby on the server is the one just created, because no other lobby is made in
        // this test.
        JsonObject lobby = game.server.lobbies.get(0);
        assertEquals("alice", lobby.get("host").getAsString());
        assertEquals(3, lobby.get("numRounds").getAsInt());
        // The server keeps the settings the host chose: three rounds, and private because of
        // Invite Only.
        assertTrue(lobby.get("isPrivate").getAsBoolean());
        assertEquals("0R1R0R0R0", lobby.get("rules").getAsString());

        game.play(1);
        game.tap("Invite a Friend");
        assertTrue(game.screen(), game.playUntil("Other", 2));
        game.play(1);
        game.tap("Other");
        String shared = game.host();
        // The shared text carries the id the server gave the lobby and the host's name.
        assertTrue(shared, shared.contains("type=invite&sessionId=" + lobby.get("id").getAsInt() + "&from=alice"));
        // Only the invite dialog closed: the room still waits.
        game.play(1);
        assertTrue(game.screen(), game.screen().contains("Waiting for players... (1/2)"));
        assertFalse(game.screen(), game.screen().contains("Leave Game"));
    }

    @Test
    public void theWaitingRoomClosesWhenItsHostLeaves() throws Exception {
        // bob hosts over a socket for three players, one round and a buy-in of 25 before the menu
        // is opened, so his lobby is already on the list when alice joins from it.
        SocketPlayer bob = SocketPlayer.host(game, "bob", "numplayers=3&numrounds=1&buyin=25");
        game.tap("Multiplayer");
        bob.joinFromTheList(game);
        // The host plus alice fill two of the three seats.
        assertTrue(game.screen(), game.playUntil("Waiting for players... (2/3)", 5));

        // Only bob's connection is closed; alice takes no action before the room reacts.
        bob.closeBlocking();
        assertTrue(game.screen(), game.playUntil("The game was closed: Host Closed Socket", 5));
        assertFalse(game.screen(), game.screen().contains("Waiting for players"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFriendPickedDirectlyGetsTheGameInviteInTheirInbox() throws Exception {
        // Registers bob and makes him alice's friend through the server after the menu has already
        // started, which is why the picker needs a refresh below.
        game.post("/player/reg", "playername=bob");
        game.post("/player/friends/add", "player1=alice&player2=bob");
        game.tap("Multiplayer");
        game.play(2);
        game.tap("btn_lobby_create_up");
        assertTrue(game.screen(), game.playUntil("Host a Game", 2));
        game.play(1);
        game.tap("Start");
        // With the default settings the room again has two seats, and the host fills one.
        assertTrue(game.screen(), game.playUntil("Waiting for players... (1/2)", 5));
        game.play(1);
        game.tap("Invite a Friend");
        assertTrue(game.screen(), game.playUntil("Direct Messaging", 2));
        game.play(1);
        game.tap("Direct Messaging");
        assertTrue(game.screen(), game.playUntil("Invite A Friend", 2));
        game.play(1);
        // The picker shows the list it fetched at the start, before bob was a friend, until refreshed.
        game.tap("btn_refresh_up");
        assertTrue(game.screen(), game.playUntil("bob", 3));
        game.play(1);
        game.tap("bob");
        assertTrue(game.screen(), game.playUntil("Invite Sent!", 3));

        // The server's inboxes field maps each player name to a list of messages, and bob's first
        // message is the invite.
        Map<String, String> invite = ((Map<String, List<Map<String, String>>>) MenuPlayer.field(game.server, "inboxes")).get("bob").get(0);
        assertEquals("GAME_INVITE", invite.get("type"));
        // The inbox stores the session id as text, so the lobby's int id is turned into a string
        // before comparing.
        assertEquals("" + game.server.lobbies.get(0).get("id").getAsInt(), invite.get("sessionId"));
        assertEquals("alice", invite.get("fromWho"));
    }
}
