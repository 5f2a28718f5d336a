/*
 * Joins the app's embedded lobby server over a WebSocket as another player, so a test can host,
 * join and play turns from outside the app. The socket's thread parses each message into a queue.
 * The test's thread drains that queue through await, running the game's frames until a message
 * with the wanted flag prefix arrives. send and act build the JSON turn the server reads, and act
 * works from the last in-round state kept as messages come in.
 */
package ke.co.zd.kadi.production.mainmenu;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ke.co.kadi.core.GameDriver;

/** Another player on the game server's lobby socket, a plain WebSocket client the test drives. */
public final class SocketPlayer extends WebSocketClient {
    public final String name;
    /**
     * Filled on the socket's thread and drained on the test's thread, hence a concurrent queue.
     */
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
    /** The last state the server sent with the hands and piles */
    private volatile JsonObject latest;

    private SocketPlayer(GameDriver game, String name, String query) throws Exception {
        // The lobby's http address becomes a ws address by replacing its scheme prefix, and the
        // query carries the player's name and the lobby settings.
        super(new URI(game.server.lobbyUrl().replace("http", "ws") + "/lobbygame?name=" + name + "&" + query));
        this.name = name;
        // Blocks until the socket is open, so a new player can send at once.
        connectBlocking();
    }

    /** Hosts a new lobby with the given settings (query keys as the app sends them). */
    public static SocketPlayer host(GameDriver game, String name, String settings) throws Exception {
        return new SocketPlayer(game, name, "newsession=yes&" + settings);
    }

    /** Joins the lobby of that id. */
    public static SocketPlayer join(GameDriver game, String name, int id) throws Exception {
        return new SocketPlayer(game, name, "newsession=no&id=" + id);
    }

    /**
     * The game's player, on the lobby list (or on the way to it), opens this player's lobby and
     * joins it.
     */
    public void joinFromTheList(GameDriver game) {
        assertTrue(game.screen(), game.playUntil(name, 5));
        // The list takes taps once its transition is over.
        game.play(1);
        game.tap(name);
        assertTrue(game.screen(), game.playUntil("Join Game", 3));
        // The panel takes taps once it has slid in.
        game.play(1);
        game.tap("Join Game");
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        JsonObject state = JsonParser.parseString(message).getAsJsonObject();
        // ROUND_OVER states are queued but never kept as latest, so act still sees the round's
        // last hands.
        if (!state.get("flag").getAsString().startsWith("ROUND_OVER")) latest = state;
        received.add(state);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception e) {
    }

    /** Plays the game on until a message with the flag arrives (at most 10 s) and returns it. */
    public JsonObject await(GameDriver game, String flag) {
        JsonObject[] arrived = new JsonObject[1];
        // The poll runs each frame for up to 10 seconds, and every message polled before a match
        // is dropped for good.
        assertTrue(name + " got no " + flag, game.playUntil(() -> (arrived[0] = next(flag)) != null, 10));
        return arrived[0];
    }

    /** The first message received with the flag, those before it dropped; null when none came. */
    private JsonObject next(String flag) {
        JsonObject message;
        while ((message = received.poll()) != null) {
            // Prefix matching lets "PLAY_TURN" match "PLAY_TURN|1" and lets "CHAT_MSG|gg" match
            // itself.
            if (message.get("flag").getAsString().startsWith(flag)) return message;
        }
        return null;
    }

    /** Sends a Turn with the flag, this player's name and the other fields given. */
    public void send(String flag, JsonObject turn) {
        // A turn passed in is changed in place, gaining the flag and the player name.
        JsonObject sent = turn == null ? new JsonObject() : turn;
        sent.addProperty("flag", flag);
        sent.addProperty("playerName", name);
        send(sent.toString());
    }

    /**
     * Plays as a player would with the flag: PLAY_TURN takes the draw pile's top card and passes
     * the turn on, LAST_CARD plays out the hand; any other flag goes as it is.
     */
    public void act(String flag) {
        JsonObject turn = new JsonObject();
        if (flag.startsWith("PLAY_TURN")) {
            // act needs a state to have arrived first; the idle deck's last entry is taken as its
            // top card.
            JsonArray idle = latest.getAsJsonArray("idleDeck");
            JsonArray picks = new JsonArray();
            picks.add(idle.get(idle.size() - 1));
            turn.add("cardsToPick", picks);
        } else if (flag.startsWith("LAST_CARD")) {
            turn.add("cardsToPlay", hand(latest, name));
        }
        send(flag, turn);
    }

    /** A player's hand in a state the server sent. */
    public static JsonArray hand(JsonObject state, String player) {
        for (JsonElement entry : state.getAsJsonArray("players")) {
            if (entry.getAsJsonObject().get("name").getAsString().equals(player)) {
                return entry.getAsJsonObject().getAsJsonArray("hand");
            }
        }
        // null when no player of that name is in the state.
        return null;
    }
}
