// Stand-in for the Kadi game server, HTTP side: the REST endpoints the app's api2 services post to,
// on the JDK's HttpServer, with all state in memory. Every request is a POST; form fields are
// url-encoded; every answer is JSON {"resultcode": 1 | 0, "msg": text, "data": ...} with status 200,
// resultcode 0 meaning the request was refused, with msg saying why.
//
//   /vcheck                      version                      1 when version >= MIN_VERSION (32)
//   /player/reg                  playername                   registers a new name (2-15 of
//                                                             A-Z a-z 0-9 _ -); 0 when taken
//   /player/updatetoken          playername, token            keeps a registered player's push token
//   /player/stats/update         stats (JSON with playername, coinswon, roundswon, roundsplayed,
//                                challcompleted)              keeps the player's latest report
//   /player/saves/write          save (JSON with email, playername, time, coins, crystals, lvl, xp,
//                                coinswon)                    keeps it by email, time set when empty
//   /player/saves/get            email                        data: that save; 0 when none
//   /player/friends/get          playername                   data: [{playername, lastupdate,
//                                coinswon, roundswon, roundsplayed, challcompleted, adswatched}],
//                                from each friend's latest stats report and its time
//   /player/friends/fr           priority, type, title, altTitle, body, altBody, fromWho, to
//   /player/friends/gameinvite   the same plus sessionId      both put the message in the inbox of
//                                                             "to"; 0 when "to" is not registered
//   /player/friends/add          player1, player2             makes two registered players friends
//   /lobbies/get                                              data: the open lobbies (LobbyGameState
//                                JSON: id, host, numPlayers, numRounds, buyIn, isPrivate, rules,
//                                duration, gameOngoing, currRound, players [...])
//   /lobbies/leaderboard/update  name, coins, roundsWon, roundsPlayed   sets that player's entry
//   /lobbies/leaderboard/list                                 data: the entries, most coins first
//
// The lobbies are made over the lobby socket (/lobbygame, the socket side: LobbyServer), which
// adds them to `lobbies`; GameServer.start() starts both sides, each on a free local port.
package ke.co.zd.kadi.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GameServer {
    public static final int MIN_VERSION = 32;

    private final HttpServer http;
    /** the socket side */
    public LobbyServer lobby;
    private final Gson gson = new Gson();

    final Set<String> players = new LinkedHashSet<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** each player's latest stats report, by name */
    public final Map<String, JsonObject> stats = new HashMap<>();
    /** by email */
    final Map<String, JsonObject> saves = new LinkedHashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    /** the messages sent to each player */
    final Map<String, List<Map<String, String>>> inboxes = new HashMap<>();
    /** by name */
    public final Map<String, JsonObject> leaderboard = new LinkedHashMap<>();
    /** the open lobbies, as LobbyGameState JSON */
    public final List<JsonObject> lobbies = new ArrayList<>();

    private GameServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
    }

    /** Starts the HTTP side and the socket side, each on a free port of this machine. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.http.start();
        try {
            server.lobby = LobbyServer.start(server);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address to give the app (its kadi.server.url setting). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The lobby socket's base address to give the app (its kadi.lobby.url setting). */
    public String lobbyUrl() {
        return lobby.url();
    }

    public void stop() {
        http.stop(0);
        try {
            lobby.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), form);
            }
        } catch (RuntimeException e) {
            answer = refuse("Bad request: " + e.getMessage());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form) {
        switch (path) {
            case "/vcheck":
                return Integer.parseInt(form.getOrDefault("version", "0")) >= MIN_VERSION ? ok("Up to date") : refuse("Update required");
            case "/player/reg": {
                String name = form.getOrDefault("playername", "");
                if (!name.matches("[A-Za-z0-9_-]{2,15}")) return refuse("Your name should be 2-15 letters, digits, _ or -");
                if (!players.add(name)) return refuse("The name " + name + " is taken");
                return ok("Welcome, " + name);
            }
            case "/player/updatetoken": {
                String name = form.get("playername");
                if (!players.contains(name)) return refuse("No player named " + name);
                tokens.put(name, form.get("token"));
                return ok("Token updated");
            }
            case "/player/stats/update": {
                JsonObject report = JsonParser.parseString(form.get("stats")).getAsJsonObject();
                if (!report.has("playername")) return refuse("A stats report needs a playername");
                report.addProperty("lastupdate", now());
                stats.put(report.get("playername").getAsString(), report);
                return ok("Stats updated");
            }
            case "/player/saves/write": {
                JsonObject save = JsonParser.parseString(form.get("save")).getAsJsonObject();
                String email = save.has("email") ? save.get("email").getAsString() : "";
                if (email.isEmpty()) return refuse("A save needs an email");
                if (!save.has("time") || save.get("time").getAsString().isEmpty()) {
                    save.addProperty("time", now());
                }
                saves.put(email, save);
                return ok("Saved");
            }
            case "/player/saves/get": {
                JsonObject save = saves.get(form.get("email"));
                if (save == null) return refuse("No save found");
                JsonObject answer = ok("Save found");
                answer.add("data", save);
                return answer;
            }
            case "/player/friends/get": {
                String name = form.get("playername");
                if (!players.contains(name)) return refuse("No player named " + name);
                JsonArray list = new JsonArray();
                for (String friend : friends.getOrDefault(name, new LinkedHashSet<>())) list.add(friendEntry(friend));
                return withData(list);
            }
            case "/player/friends/fr":
            case "/player/friends/gameinvite": {
                String to = form.get("to");
                if (!players.contains(to)) return refuse("No player named " + to);
                inboxes.computeIfAbsent(to, key -> new ArrayList<>()).add(form);
                return ok("Message sent to " + to);
            }
            case "/player/friends/add": {
                String one = form.get("player1"), other = form.get("player2");
                if (!players.contains(one) || !players.contains(other) || one.equals(other)) {
                    return refuse("Cannot make " + one + " and " + other + " friends");
                }
                friends.computeIfAbsent(one, key -> new LinkedHashSet<>()).add(other);
                friends.computeIfAbsent(other, key -> new LinkedHashSet<>()).add(one);
                return ok(one + " and " + other + " are now friends");
            }
            case "/lobbies/get": {
                JsonArray list = new JsonArray();
                for (JsonObject lobby : lobbies) list.add(lobby);
                return withData(list);
            }
            case "/lobbies/leaderboard/update": {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", form.get("name"));
                entry.addProperty("coins", Integer.parseInt(form.get("coins")));
                entry.addProperty("roundsWon", Integer.parseInt(form.get("roundsWon")));
                entry.addProperty("roundsPlayed", Integer.parseInt(form.get("roundsPlayed")));
                leaderboard.put(form.get("name"), entry);
                return ok("Leaderboard updated");
            }
            case "/lobbies/leaderboard/list": {
                List<JsonObject> entries = new ArrayList<>(leaderboard.values());
                entries.sort((a, b) -> b.get("coins").getAsInt() - a.get("coins").getAsInt());
                JsonArray list = new JsonArray();
                for (JsonObject entry : entries) list.add(entry);
                return withData(list);
            }
            default:
                return null;
        }
    }

    private JsonObject friendEntry(String name) {
        JsonObject report = stats.getOrDefault(name, new JsonObject());
        JsonObject entry = new JsonObject();
        entry.addProperty("playername", name);
        entry.addProperty("lastupdate", report.has("lastupdate") ? report.get("lastupdate").getAsString() : "");
        for (String key : new String[] {"coinswon", "roundswon", "roundsplayed", "challcompleted", "adswatched"}) {
            entry.addProperty(key, report.has(key) ? report.get(key).getAsInt() : 0);
        }
        return entry;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", 1);
        answer.addProperty("msg", message);
        return answer;
    }

    private static JsonObject refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", 0);
        answer.addProperty("msg", message);
        return answer;
    }

    private static JsonObject withData(JsonArray data) {
        JsonObject answer = ok(data.size() + " found");
        answer.add("data", data);
        return answer;
    }
}
