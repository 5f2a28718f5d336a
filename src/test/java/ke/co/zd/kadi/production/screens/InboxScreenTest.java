/*
 * Tests the inbox that push messages feed. push builds a Firebase RemoteMessage and hands it to
 * FCMService, which stores inbox messages. The new-messages indicator picks them up, and each
 * row's button acts on its message and removes it. One test walks through a friend request, an
 * invite to a lobby on the test server and an info message; the others cover an invite whose lobby
 * is gone and an empty inbox file.
 */
package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.fcm.FCMService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InboxScreenTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    /** A push message of inbox priority, as Firebase hands it to the app's service. */
    private static void push(String type, String fromWho, String... extras) {
        Map<String, String> data = new HashMap<>();
        data.put("priority", "PRIORITY_INBOX");
        data.put("type", type);
        data.put("fromWho", fromWho);
        data.put("body", "[WHITE]A new way to play is here!");
        // Extras come as key, value pairs, and each pair adds one more data entry; an odd count
        // would read past the end of the array.
        for (int i = 0; i < extras.length; i += 2) data.put(extras[i], extras[i + 1]);
        // A fresh service is built and created for every message, and the message goes straight to
        // onMessageReceived.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private void openInbox() throws Exception {
        // The messages button shows no text, so it is reached through a private field of the
        // player details bar.
        player.tap(MenuPlayer.field(player.menu(), "playerDetailsBar"), "messagesButton");
    }

    @Test
    public void pushMessagesWaitInTheInboxWhoseRowsActOnThem() throws Exception {
        player = MenuPlayer.start();
        player.game.post("/player/reg", "playername=bob");
        // The lobby's id 42 matches the invite's sessionId, so Join Game Now finds it and opens
        // its details; the expired-invite test leaves this lobby out.
        player.game.server.lobbies.add(JsonParser.parseString("{\"id\":42,\"host\":\"bob\",\"numPlayers\":2,\"numRounds\":1,"
                + "\"buyIn\":25,\"isPrivate\":false,\"rules\":\"0R1R0R0R0\",\"duration\":15,\"gameOngoing\":false,"
                + "\"players\":[{\"name\":\"bob\",\"lvl\":1,\"coins\":500}]}").getAsJsonObject());
        push("FRIEND_REQUEST", "bob");
        push("GAME_INVITE", "bob", "sessionId", "42");
        // The info message carries the text "null" as its sender and an action that leads to
        // multiplayer.
        push("INFO", "null", "action", "ACTION_NEW_MULTIPLAYER_GAME");

        // The indicator checks the inbox every 10 seconds, on a thread of its own.
        Object indicator = MenuPlayer.field(MenuPlayer.field(player.menu(), "playerDetailsBar"), "messagesButton");
        // Eleven seconds cover one full 10-second check; after that the indicator's drawable must
        // be its new-messages drawable.
        assertTrue(player.game.screen(), player.game.playUntil("btn_new_messages_up", 11));
        assertEquals(MenuPlayer.field(indicator, "newMessagesButton"), MenuPlayer.field(indicator, "drawable"));

        openInbox();
        String screen = player.game.screen();
        assertTrue(screen, screen.contains("You have a Friend Request from bob\n[Accept]\n[Decline]\n"
                + "You've received a Game Invite from bob\n[Join Game Now]\n[Ignore]\n"
                + "A new way to play is here!\n[btn_x_up]\n[Go to Multiplayer]\n"));

        player.game.tap("Accept");
        assertTrue(player.game.screen(), player.game.playUntil("You and bob are now friends", 3));
        // Accepting also records the friendship on the server, which is read back here through the
        // friends endpoint.
        assertTrue(player.game.post("/player/friends/get", "playername=amina").contains("\"playername\":\"bob\""));
        assertFalse(player.game.screen(), player.game.screen().contains("Friend Request"));

        player.game.tap("Join Game Now");
        assertTrue(player.game.screen(), player.game.playUntil("Join Game", 5));
        assertTrue(player.game.screen(), player.game.screen().contains("Game Details"));
        // Back leaves the game details for the menu, and the inbox is then opened again for the
        // last message.
        player.game.back();
        player.game.play(1);

        openInbox();
        player.game.tap("Go to Multiplayer");
        assertTrue(player.game.screen(), player.game.playUntil("Hosted By", 3));
        // Each message was used up by its action.
        assertTrue(ke.co.zd.kadi.production.model.Inbox.load().messages.isEmpty());
    }

    @Test
    public void anInviteToALobbyThatIsGoneSaysItHasExpired() throws Exception {
        player = MenuPlayer.start();
        push("GAME_INVITE", "bob", "sessionId", "42");
        openInbox();
        player.game.tap("Join Game Now");
        // No lobby 42 exists on the server in this test, so joining reports the invite as expired.
        assertTrue(player.game.screen(), player.game.playUntil("That Game Invite has probably expired.", 3));
        player.game.tap("OK");
        player.game.play(1);
        // After OK the invite's row is gone, so a stale invite is dropped as well as refused.
        assertFalse(player.game.screen(), player.game.screen().contains("Game Invite from bob"));
    }

    @Test
    public void anEmptyInboxFileShowsAnEmptyInbox() throws Exception {
        // A zero-byte inbox.json is created before launch, so loading must treat an empty file as
        // holding no messages.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "inbox.json").createNewFile();
        player = MenuPlayer.start();
        openInbox();
        assertTrue(player.game.screen(), player.game.screen().contains("Nothing to see here..."));
    }
}
