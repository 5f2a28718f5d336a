package ke.co.zd.kadi.production.mainmenu;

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
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    private SocketPlayer(GameDriver game, String name, String query) throws Exception {
        super(new URI(game.server.lobbyUrl().replace("http", "ws") + "/lobbygame?name=" + name + "&" + query));
        this.name = name;
        connectBlocking();
    }

    /** Hosts a new lobby with the given settings (query keys as the app sends them). */
    public static SocketPlayer host(GameDriver game, String name, String settings) throws Exception {
        return new SocketPlayer(game, name, "newsession=yes&" + settings);
    }

    public static SocketPlayer join(GameDriver game, String name, int lobby) throws Exception {
        return new SocketPlayer(game, name, "newsession=no&id=" + lobby);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        received.add(JsonParser.parseString(message).getAsJsonObject());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception e) {
    }

    /** Plays the game on until a message with the flag arrives (at most 10 s) and returns it. */
    public JsonObject await(GameDriver game, String flag) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JsonObject message;
            while ((message = received.poll()) != null) {
                if (message.get("flag").getAsString().startsWith(flag)) return message;
            }
            game.play(0.1f);
            Thread.sleep(20);
        }
        throw new AssertionError(name + " got no " + flag);
    }

    /** Sends a Turn with the flag, this player's name and the other fields given. */
    public void send(String flag, JsonObject turn) {
        JsonObject sent = turn == null ? new JsonObject() : turn;
        sent.addProperty("flag", flag);
        sent.addProperty("playerName", name);
        send(sent.toString());
    }

    /** A player's hand in a state the server sent. */
    public static JsonArray hand(JsonObject state, String player) {
        for (JsonElement entry : state.getAsJsonArray("players")) {
            if (entry.getAsJsonObject().get("name").getAsString().equals(player)) {
                return entry.getAsJsonObject().getAsJsonArray("hand");
            }
        }
        return null;
    }
}
