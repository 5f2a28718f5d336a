/*
 * Exercises the multiplayer lobby list. SocketPlayer hosts lobbies on the driver's server before
 * the Multiplayer tap, because the list is read when the screen opens. One test narrows the list
 * by host name through the filter panel. The other makes the list fail to load and checks that the
 * refresh button then lists the lobbies.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.mainmenu.SocketPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameListScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private GameDriver game;

    @Test
    public void theFilterPanelNarrowsTheLobbyList() throws Exception {
        game = MenuPlayer.start("alice", null).game;
        SocketPlayer carol = SocketPlayer.host(game, "carol", "numplayers=2&numrounds=1");
        SocketPlayer dave = SocketPlayer.host(game, "dave", "numplayers=4&numrounds=3");
        game.tap("Multiplayer");
        // Waiting for the later host and then checking for the earlier one confirms that both
        // lobbies arrived.
        assertTrue(game.screen(), game.playUntil("dave", 5));
        assertTrue(game.screen(), game.screen().contains("carol"));
        game.play(1);

        game.tap("btn_open_filter_up");
        assertTrue(game.screen(), game.playUntil("Host Name:", 2));
        // The host-name field is found by the "<>" the driver shows for an empty field; back then
        // closes the keyboard, after which the filtered list is read.
        game.tap("<>");
        game.type("dave");
        game.back();
        game.play(2);

        String screen = game.screen();
        assertTrue(screen, screen.contains("Host: dave"));
        // The row reads host, then seats taken out of seats, then rounds: 1/4 and 3 follow from
        // numplayers=4 and numrounds=3 with only the host seated.
        assertTrue(screen, screen.contains("dave\n1/4\n3"));
        assertFalse(screen, screen.contains("carol"));
        // The hosts' sockets are closed at the end so they do not outlive the test.
        carol.close();
        dave.close();
    }

    @Test
    public void aFailedListOffersARetryThatListsTheLobbies() throws Exception {
        game = MenuPlayer.start("alice", null).game;
        // A lobby the app cannot read fails the list, as an unreachable server does.
        JsonObject unreadable = JsonParser.parseString("{\"id\":7,\"players\":\"none\"}").getAsJsonObject();
        game.server.lobbies.add(unreadable);
        game.tap("Multiplayer");
        assertTrue(game.screen(), game.playUntil("tap here to retry.", 5));

        // Removing the unreadable entry first lets the retry succeed; the refresh button then
        // lists the new lobby, and the error text must be gone.
        game.server.lobbies.remove(unreadable);
        SocketPlayer.host(game, "carol", "numplayers=2&numrounds=1");
        game.play(1);
        game.tap("btn_refresh_up");
        assertTrue(game.screen(), game.playUntil("carol", 5));
        assertFalse(game.screen(), game.screen().contains("tap here to retry."));
    }
}
