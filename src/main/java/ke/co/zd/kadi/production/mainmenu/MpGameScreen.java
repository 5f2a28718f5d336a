/*
 * Mirrors a server-run multiplayer card match on the table. Socket text is read as JSON into a
 * LobbyGameState and, by its flag, handed as a task to the render thread. A deal seats the playing
 * players around the local seat and lays every card in the server's order. Each played turn then
 * moves a remote player's cards, re-syncs the draw pile and passes the active seat on. Round over
 * shows the hands, pays rewards into the stored player details and later opens the results.
 * endGameReset clears seats and piles before every deal and on reset, and leaveGame closes the
 * socket and returns to the main menu.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.production.model.CardData;
import okhttp3.WebSocket;
import com.google.gson.Gson;

import java.util.ArrayList;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.card.RoundStats;
import ke.co.zd.kadi.production.card.turn.BottomSeatPool;
import ke.co.zd.kadi.production.card.turn.NetworkLocalPlayerTable;
import ke.co.zd.kadi.production.card.turn.PlayerSeat;
import ke.co.zd.kadi.production.card.turn.PlayerSeatPool;
import ke.co.zd.kadi.production.card.turn.PlayerTable;
import ke.co.zd.kadi.production.game.Moves;
import ke.co.zd.kadi.production.game.Play;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.model.GameState;
import ke.co.zd.kadi.production.model.GamestatePlayer;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.model.PlayerPoints;
import ke.co.zd.kadi.production.model.Turn;
import ke.co.zd.kadi.production.screens.OtherPlayerDialog;
import ke.co.zd.kadi.production.screens.RoundResultsScreen;
import ke.co.zd.kadi.production.screens.RulesScreen;

/**
 * The multiplayer game table: one lobby's match, played through the game server's socket. The
 * server deals and keeps every hand and pile; this table mirrors them, plays the local seat's
 * turns under the single-player rules and sends them as Turns, and shows the other players'
 * turns as the server passes them on. Between rounds it shows the round results; leaving ends on
 * the game summary in the main menu.
 */
public abstract class MpGameScreen extends GameTableScreen implements Pool.Poolable {

    /**
     * The flags of the socket messages, sent and read as "TEXT" or "TEXT|extra" (see the game
     * server stand-in's header for what each one carries).
     */
    public enum GameFlag {
        /**
         * fromText compares the whole string exactly, so a caller passes only the flag name, never
         * the "TEXT|extra" form.
         */
        FLAG_LOBBY_UPDATE("LOBBY_UPDATE"),
        FLAG_GAME_START("GAME_START"),
        FLAG_PLAYER_READY("PLAYER_READY"),
        FLAG_DEAL("DEAL"),
        FLAG_PLAY_TURN("PLAY_TURN"),
        FLAG_LAST_CARD("LAST_CARD"),
        FLAG_ROUND_OVER("ROUND_OVER"),
        FLAG_DONE_ELIM_SINGLE("DONE_ELIM_SINGLE"),
        FLAG_NEXT_ROUND("NEXT_ROUND"),
        FLAG_DONE_GAME_RESET("DONE_GAME_RESET"),
        FLAG_REQUEST_REMATCH("REQUEST_REMATCH"),
        FLAG_REMATCH("REMATCH"),
        FLAG_CHAT_MSG("CHAT_MSG"),
        FLAG_CHAT_EMOTE("CHAT_EMOTE"),
        FLAG_PLAYER_LEFT("PLAYER_LEFT"),
        FLAG_SPECTATE("SPECTATE"),
        FLAG_REQUEST_GAME_START("REQUEST_GAME_START");

        public final String text;

        GameFlag(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public static GameFlag fromText(String text) {
            for (GameFlag flag : values()) {
                if (flag.text.equals(text)) return flag;
            }
            // An unknown or null text gives null, and onSocketMessage then drops the message.
            return null;
        }
    }

    /** Where the seats sit for each number of players, in play order from the local seat. */
    private static final PlayerTable.SeatPosition[][] SEATS = {
            {PlayerTable.SeatPosition.BOTTOM},
            {PlayerTable.SeatPosition.BOTTOM, PlayerTable.SeatPosition.TOP},
            {PlayerTable.SeatPosition.BOTTOM, PlayerTable.SeatPosition.TOPLEFT, PlayerTable.SeatPosition.TOPRIGHT},
            {PlayerTable.SeatPosition.BOTTOM, PlayerTable.SeatPosition.LEFT, PlayerTable.SeatPosition.TOP, PlayerTable.SeatPosition.RIGHT},
            {PlayerTable.SeatPosition.BOTTOM, PlayerTable.SeatPosition.LEFT, PlayerTable.SeatPosition.TOPLEFT,
                    PlayerTable.SeatPosition.TOPRIGHT, PlayerTable.SeatPosition.RIGHT},
            {PlayerTable.SeatPosition.BOTTOM, PlayerTable.SeatPosition.BOTTOMLEFT, PlayerTable.SeatPosition.TOPLEFT,
                    PlayerTable.SeatPosition.TOP, PlayerTable.SeatPosition.TOPRIGHT, PlayerTable.SeatPosition.BOTTOMRIGHT}};

    /** The table's stage (the same as tableLayout) */
    public Stage stage;
    /** The game pack's regions (the same as backdrop) */
    public Skin atlas;
    /**
     * Null when no match is connected or after leaving; sendSocketMessage and onSocketClosed both
     * check for that.
     */
    public WebSocket socket;
    public Gson gson;
    /** What the local player gathered in this match, for the game summary */
    public RoundStats totals = new RoundStats();
    public RulesScreen rulesScreen;
    public RoundResultsScreen resultsScreen;
    /** The last state the server sent */
    public GameState lastGameState = new GameState();
    /**
     * gameWon holds whether the local player won the last round; newGame is set when a rematch
     * starts, and rematchRequested is cleared at that point.
     */
    public boolean gameWon, newGame, rematchRequested;
    public OtherPlayerDialog detailsPopup;
    public Image pulseIcon;
    /** Holds touches back while the deal is laid out */
    final InputBlocker inputBlocker = new InputBlocker();

    /**
     * Kept across deals and matches: endGameReset frees only remote seats to seatPool, so
     * seatPlayers obtains this seat once and reuses it.
     */
    private NetworkLocalPlayerTable localSeat;
    private PlayerSeatPool seatPool;
    private BottomSeatPool bottomPool;
    /**
     * Built once in onCreate and refilled by showDialog each time; the buttons are reused, so
     * their listeners are added only once.
     */
    private Table dialog;
    private Label dialogMessage;
    private TextButton stayButton, leaveButton, okButton;
    /** What the dialog's OK does */
    private Runnable confirmAction;

    public MpGameScreen(ScreenManager screenManager, SpriteBatch batch) {
        super(screenManager, batch);
        tag = getClass().getSimpleName();
        title = tag;
        stage = tableStage;
        gson = context.gson;
        // Six slots, the most players SEATS has positions for.
        players = new Array<>(6);
    }

    /**
     * Builds the table once: the screen pool and the menu that takes the screen from it both call
     * this.
     */
    @Override
    public void onCreate() {
        // gameSkin is set once the table is built, so the later of the two calls returns here
        // instead of building a second table and a second set of buttons.
        if (gameSkin != null) return;
        buildTable();
        atlas = gameSkin;

        seatPool = new PlayerSeatPool(this, tableStage, gameSkin.getRegion("hourglass"));
        // The local seat's pool gets the socket as it is at build time, which may be null;
        // seatPlayers passes the live socket again before obtaining a seat.
        bottomPool = new BottomSeatPool(this, tableStage, socket);
        pulseIcon = new Image(gameSkin.getRegion("bg_player_other"));
        detailsPopup = new OtherPlayerDialog(context, tableStage, this);
        resultsScreen = new RoundResultsScreen(context, tableStage, this);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = context.assets.fontSmall;
        buttonStyle.fontColor = Color.WHITE;
        buttonStyle.up = gameSkin.getDrawable("bg_black");
        buttonStyle.down = gameSkin.getDrawable("bg_player_other");
        // The label wraps, so it needs the width showDialog gives its cell for the wrapping to
        // take effect.
        dialogMessage = new Label("", new Label.LabelStyle(context.fonts.messageFont, null));
        dialogMessage.setWrap();
        dialogMessage.setAlignment(Align.center);
        stayButton = new TextButton("Stay", buttonStyle);
        stayButton.addListener(new StayClickListener(this));
        leaveButton = new TextButton("Leave", buttonStyle);
        leaveButton.addListener(new LeaveClickListener(this));
        okButton = new TextButton("OK", buttonStyle);
        okButton.addListener(new ConfirmClickListener(this));
        dialog = new Table();
        dialog.background(gameSkin.getDrawable("bg_table_msg"));

        Button exitButton = new Button(
                gameSkin.getDrawable("exit_button_up"), gameSkin.getDrawable("exit_button_down"));
        exitButton.setSize(70.0f, 70.0f);
        // A 70 by 70 button at the top-left corner with a 5-unit margin: y is the world height
        // minus the button's own height minus 5.
        exitButton.setPosition(5.0f, tableStage.viewport.worldHeight - exitButton.height - 5.0f);
        addOverlay(exitButton);
        // Same prompt as the back key, but opened without onBackPressed's handleBack check.
        exitButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent actor, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                showDialog("[WHITE]Leave this game? Your [GOLD]buy-in []stays in the game.", false);
            }
        });

        super.onCreate();
    }

    /** Shows the dialog: Stay and Leave, or OK with confirmAction. */
    private void showDialog(String message, boolean confirm) {
        dialogMessage.setText(message);
        // Clearing first lets one table switch between the two-button layout and the OK layout
        // without old cells staying behind.
        dialog.clear();
        dialog.pad(20);
        dialog.row();
        // The message spans both button columns and is 45% of the world width, e.g. 576 units on a
        // world 1280 wide.
        dialog.add(dialogMessage).width(tableStage.viewport.worldWidth * 0.45f).colspan(2);
        dialog.row().pad(20);
        if (confirm) {
            dialog.add(okButton).width(150).height(60).colspan(2);
        } else {
            dialog.add(stayButton).width(150).height(60);
            dialog.add(leaveButton).width(150).height(60);
        }
        dialog.pack();
        // Centres the packed dialog: half the world size minus half the dialog's, computed after
        // pack so width and height are final.
        dialog.setPosition(tableStage.viewport.worldWidth / 2f - dialog.width / 2f, tableStage.viewport.worldHeight / 2f - dialog.height / 2f);
        addOverlay(dialog);
    }

    /**
     * Only removes the dialog from its parent; confirmAction is left as it is.
     */
    static void dismissDialog(MpGameScreen screen) {
        screen.dialog.remove();
    }

    static void confirmDialog(MpGameScreen screen) {
        Runnable action = screen.confirmAction;
        // Cleared before running, so a second OK click, or an action that opens another dialog,
        // can't run the same action twice.
        screen.confirmAction = null;
        if (action != null) action.run();
    }

    /** Shows a notice whose OK leaves the game. */
    private void showNotice(String message) {
        // Replaces any earlier confirmAction, so only the latest notice's action runs on OK.
        confirmAction = new Runnable() {
            @Override
            public void run() {
                leaveGame();
            }
        };
        showDialog(message, true);
    }

    public final void sendSocketMessage(String text) {
        // With no open socket, for instance after leaveGame, the message is dropped without error.
        if (socket != null) socket.send(text);
    }

    private Turn turnFrom(GameFlag flag) {
        Turn turn = new Turn();
        turn.flag = flag.text;
        // Turns carry the local player's stored name; the handlers here compare against that same
        // name to tell the local player's messages from others'.
        turn.playerName = KadiGame.store.getPlayerDetails().name;
        return turn;
    }

    /** Asks the server for a seat in the next round (a spectator's). */
    void requestGameStart() {
        sendSocketMessage(gson.toJson(turnFrom(GameFlag.FLAG_REQUEST_GAME_START)));
    }

    /**
     * A socket message of the running match, on the socket's thread: it is handled on the render
     * thread.
     */
    public void onSocketMessage(String text) {
        // Runs on the socket's thread: only parsing and the choice of handler happen here, and
        // every change to the table waits for the render thread.
        final LobbyGameState state = gson.fromJson(text, LobbyGameState.class);
        // A message whose flag name matches no GameFlag is ignored.
        final GameFlag flag = GameFlag.fromText(state.getFlagName());
        if (flag == null) return;
        Runnable handler;
        switch (flag) {
            case FLAG_DEAL:
                handler = new DealRoundTask(this, state);
                break;
            case FLAG_PLAY_TURN:
            case FLAG_LAST_CARD:
                handler = new ApplyGameStateTask(this, state);
                break;
            case FLAG_SPECTATE:
                handler = new StartSpectatingTask(this, state);
                break;
            case FLAG_ROUND_OVER:
                // The ROUND_OVER text is parsed a second time as PlayerPoints, so one JSON message
                // carries both the state and the points.
                final PlayerPoints points = gson.fromJson(text, PlayerPoints.class);
                handler = new Runnable() {
                    @Override
                    public void run() {
                        lastGameState = state;
                        showRoundOver(points);
                    }
                };
                break;
            default:
                handler = new Runnable() {
                    @Override
                    public void run() {
                        onLobbyMessage(flag, state);
                    }
                };
        }
        // postRunnable runs the handler on a coming render frame, in the order messages were
        // posted, on the thread that owns the stage.
        Gdx.app.postRunnable(handler);
    }

    /** The socket closed while the match runs: the game can't go on. */
    public void onSocketClosed(String message) {
        // Returns when the socket was already dropped, so a close after leaveGame, or a second
        // close report, shows no notice.
        if (socket == null) return;
        socket = null;
        showNotice(message);
    }

    private void onLobbyMessage(GameFlag flag, LobbyGameState state) {
        String me = KadiGame.store.getPlayerDetails().name;
        // The text after the first '|' of the raw flag: "CHAT_MSG|hi" gives "hi", and a flag
        // without '|' gives an empty string.
        String extra = state.flag.indexOf('|') < 0 ? "" : state.flag.substring(state.flag.indexOf('|') + 1);
        switch (flag) {
            case FLAG_NEXT_ROUND:
                updateStats(state);
                advanceRound(true);
                break;
            case FLAG_REMATCH:
                updateStats(state);
                // The rematch's buy-in is taken from the stored coins as it starts, before the
                // table is cleared.
                PlatformServices.PlayerDetails player = KadiGame.store.getPlayerDetails();
                player.koinCount -= state.buyIn;
                KadiGame.store.savePlayerDetails(player);
                rematchRequested = false;
                newGame = true;
                advanceRound(true);
                break;
            case FLAG_REQUEST_REMATCH:
                // The local player's own rematch request and chat lines come back too; they are
                // skipped so only other players' show.
                if (!state.turn.playerName.equals(me)) {
                    resultsScreen.addChatLine(state.turn.playerName, false, "[GREEN]Let's play again! (Rematch)");
                }
                break;
            case FLAG_CHAT_MSG:
            case FLAG_CHAT_EMOTE:
                if (!state.turn.playerName.equals(me)) {
                    boolean emote = flag == GameFlag.FLAG_CHAT_EMOTE;
                    resultsScreen.addChatLine(state.turn.playerName, emote, extra);
                    // The chat bubble appears only if the sender still has a seat at the table.
                    PlayerTable sender = findPlayer(state.turn.playerName);
                    if (sender != null) sender.showMessage(!emote, extra, PlayerTable.ChatMessage.fromText(extra));
                }
                break;
            case FLAG_PLAYER_LEFT:
                updateStats(state);
                // The leaver's name comes in the extra part of the flag, not in turn.playerName.
                playerLeft(extra, state.turn.whoInTurn);
                break;
            default:
                updateStats(state);
                break;
        }
    }

    /** A player left: their seat goes; alone at the table, the local player can only leave. */
    private void playerLeft(String name, String whoInTurn) {
        PlayerTable seat = findPlayer(name);
        if (seat == null) return;
        // Saved before deactivate so the check below still knows whether the leaver held the turn.
        boolean inTurn = seat.active;
        seat.deactivate();
        // The leaver's cards go back into the draw pile; orderDrawPile below then sorts the pile
        // by lastGameState's idle deck.
        drawPile.returnCards(new Array<>(seat.cards), true);
        seat.cards.clear();
        seat.remove();
        players.removeValue(seat, true);
        // Renumbered so seatIndex stays equal to the seat's place in players: when seat 1 of 0..3
        // leaves, seats 2 and 3 become 1 and 2.
        for (int i = 0; i < players.size; i++) players.get(i).seatIndex = i;
        showPopup(NoticeBox.Orientation.RIGHT, tableStage, name + " left the game", NoticeBox.Level.INFO);
        orderDrawPile(lastGameState);
        // Between rounds the round results tell the player the game can't go on.
        if (players.size < 2 && resultsScreen.outcome == null) {
            showNotice("[WHITE]All the other players have left the game.");
        } else if (inTurn && findPlayer(whoInTurn) != null) {
            findPlayer(whoInTurn).activate();
        }
    }

    /**
     * Package-level entry to the private updateStats, for the tasks in this package.
     */
    static void updateStats(MpGameScreen screen, GameState state) {
        screen.updateStats(state);
    }

    /** Keeps the last state and each seat's player record from it. */
    private void updateStats(GameState state) {
        // Each server message replaces the whole saved state; nothing is merged.
        lastGameState = state;
        for (int i = 0; i < players.size; i++) {
            // Only remote seats hold a GamestatePlayer, so the local seat is skipped.
            if (!(players.get(i) instanceof PlayerSeat)) continue;
            PlayerSeat seat = (PlayerSeat) players.get(i);
            for (GamestatePlayer player : state.players) {
                // Matched by name; a seat whose name is not in the state keeps its old record.
                if (player.name.equals(seat.playerDetails.name)) seat.player = player;
            }
        }
    }

    static PlayerTable findPlayer(MpGameScreen screen, String name) {
        return screen.findPlayer(name);
    }

    /**
     * Linear search by display name; the first match wins, so names are treated as unique at the
     * table, and null means no seat.
     */
    private PlayerTable findPlayer(String name) {
        for (int i = 0; i < players.size; i++) {
            if (players.get(i).playerDetails.name.equals(name)) return players.get(i);
        }
        return null;
    }

    /**
     * The first seat flagged active, or null when no seat holds the turn.
     */
    final PlayerTable findPlayerInTurn() {
        for (int i = 0; i < players.size; i++) {
            if (players.get(i).active) return players.get(i);
        }
        return null;
    }

    /**
     * Seats the state's playing players in the server's order, the local player at the bottom (a
     * spectator sees them from the first seat).
     */
    private void seatPlayers(GameState state) {
        // Only players with playing set get a seat; spectators listed in the state are left out.
        String me = KadiGame.store.getPlayerDetails().name;
        ArrayList<GamestatePlayer> playing = new ArrayList<>();
        for (GamestatePlayer player : state.players) {
            if (player.playing) playing.add(player);
        }
        // Stays 0 when the local name is not among the playing players, so a spectator's view is
        // turned as if sitting at the first player.
        int localIndex = 0;
        for (int i = 0; i < playing.size(); i++) {
            if (playing.get(i).name.equals(me)) localIndex = i;
        }
        // The row for the playing count, so 1 to 6 players are supported; 3 players, for example,
        // use BOTTOM, TOPLEFT and TOPRIGHT.
        PlayerTable.SeatPosition[] positions = SEATS[playing.size() - 1];
        for (int i = 0; i < playing.size(); i++) {
            GamestatePlayer player = playing.get(i);
            PlayerTable seat;
            if (player.name.equals(me)) {
                // The local seat is obtained once and then reused, but its socket is set again on
                // every deal because each match has its own.
                if (localSeat == null) {
                    bottomPool.setOptions(socket);
                    localSeat = (NetworkLocalPlayerTable) bottomPool.obtain();
                }
                localSeat.socket = socket;
                seat = localSeat;
            } else {
                // Position counted from the local seat in play order: with 4 players and the local
                // player at index 2, index 3 gives (3-2+4)%4=1, LEFT, and index 0 gives 2, TOP.
                seatPool.position = positions[(i - localIndex + playing.size()) % playing.size()];
                // New details are built each deal from the state's name, level and experience.
                seatPool.player = new PlatformServices.PlayerDetails(player.name, player.level, player.experience);
                PlayerSeat remote = (PlayerSeat) seatPool.obtain();
                remote.player = player;
                remote.setSeat(seatPool.position);
                remote.setPlayerDetails(seatPool.player);
                seat = remote;
            }
            // seatIndex is the seat's place in the server's order of playing players; it also
            // matches its place in players, because both callers empty players through
            // endGameReset first.
            seat.seatIndex = i;
            players.add(seat);
            seat.onReset();
            addOverlay(seat);
        }
    }

    /**
     * Lays out the state's cards: the draw pile in the server's order, each hand, the discard
     * pile.
     */
    private void layCards(GameState state) {
        // Every card the server knows of, taken from the draw pile, the discard pile and all
        // hands, so order covers the whole deck.
        Array<String[]> order = new Array<>();
        for (CardData card : state.idleDeck) order.add(new String[]{card.rank, card.suit});
        for (CardData card : state.discardPile) order.add(new String[]{card.rank, card.suit});
        for (GamestatePlayer player : state.players) {
            for (CardData card : player.hand) order.add(new String[]{card.rank, card.suit});
        }
        // When the draw pile has fewer cards than the state needs, as on a first deal, a new
        // preset deck is built; otherwise the existing cards are reordered.
        if (drawPile.cards.size < order.size) {
            if (drawPile.cards.size > 0) drawPile.disposeCards();
            drawPile.reset();
            drawPile.setPresetDeck(order);
            drawPile.createPresetCards(this);
        } else {
            drawPile.reorderCards(order);
        }
        // The discard pile goes behind the other overlays and its removed count starts at zero
        // before the state's discards are laid.
        addBackOverlay(discardPile);
        discardPile.removedCount = 0;
        // Cards are taken out of the draw pile by code, so after the discards and hands are taken
        // only idle-deck cards remain in it.
        for (CardData card : state.discardPile) {
            discardPile.addToPile(drawPile.takeCard(card.getCode()), new Vector2(discardPile.width / 2f, discardPile.height / 2f));
        }
        // Hands are taken the same way; a player with no seat has their cards left in the draw
        // pile.
        for (GamestatePlayer player : state.players) {
            PlayerTable seat = findPlayer(player.name);
            if (seat == null) continue;
            Array<Card> hand = new Array<>();
            for (CardData card : player.hand) hand.add(drawPile.takeCard(card.getCode()));
            seat.pickCards(hand);
            // Dealt cards are not flagged as newly picked.
            seat.hasNewCards = false;
        }
        drawPile.positionCards();
        // All listeners are removed, then the button's own ClickListener is added back so it still
        // tracks presses, followed by one that draws for the local player.
        drawPile.drawButton.clearListeners();
        drawPile.drawButton.addListener(drawPile.drawButton.clickListener);
        drawPile.drawButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent actor, float x, float y) {
                // A spectator has no seat in players, so the draw button does nothing for them.
                if (localSeat != null && players.contains(localSeat, true)) localSeat.pickAndEndTurn();
            }
        });
    }

    /** A round is dealt: the seats, the cards, then the first player in turn. */
    protected void dealRound(GameState state) {
        // Clears the previous round first, because seatPlayers adds seats to players without
        // removing any.
        endGameReset();
        seatPlayers(state);
        layCards(state);
        updateStats(state);
        // Touches are swallowed while the deal is shown; the sequence below ends with
        // ReleaseInputAction.
        inputBlocker.active = true;
        final String first = state.turn.whoInTurn;
        // After 1.5 seconds the player the server named first gets the turn.
        tableStage.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        PlayerTable player = findPlayer(first);
                        if (player != null) player.activate();
                    }
                }),
                new ReleaseInputAction(this)));
    }

    /**
     * Joined while a game runs: the table shows the game as it stands, and asks for a seat in the
     * next round.
     */
    void startSpectatorGame(GameState state) {
        // Same setup as dealRound, but touches are not blocked and lastGameState is not replaced.
        endGameReset();
        seatPlayers(state);
        layCards(state);
        PlayerTable player = findPlayer(state.turn.whoInTurn);
        if (player != null) {
            player.activate();
        } else {
            // When the named player has no seat, a task is posted to the next frame instead.
            Gdx.app.postRunnable(new ActivateFirstPlayerTask(this));
        }
        // RequestGameStartTask runs after 3 seconds, once the table has been laid out.
        Timer.schedule(new RequestGameStartTask(this), 3f);
    }

    static void applyGameState(MpGameScreen screen, GameState state) {
        screen.applyGameState(state);
    }

    /**
     * A turn the server applied. Another player's cards move as they did on their table; the
     * local seat's own turn is already on this table. Then the turn passes on.
     */
    private void applyGameState(GameState state) {
        Turn turn = state.turn;
        String me = KadiGame.store.getPlayerDetails().name;
        String flag = state.flag;
        // A flag ending in "|0", such as "PLAY_TURN|0", means counter-clockwise; any other ending,
        // or none, means clockwise.
        clockwise = !flag.endsWith("|0");
        // While a local seat exists, the challenge manager gets every turn with the local hand
        // size and whether this is a last-card call.
        if (localSeat != null) challengeManager.onTurn(turn, me, localSeat.cards.size, state.getFlagName().equals(GameFlag.FLAG_LAST_CARD.text));
        // The local player's own turn is already laid out on this table, so only another player's
        // cards are moved.
        if (!turn.playerName.equals(me)) {
            PlayerTable player = findPlayer(turn.playerName);
            if (player == null) return;
            Array<Card> picked = new Array<>();
            // Each picked card comes from the draw pile, or from under the discard pile when the
            // server had reshuffled it back; a card found in neither is skipped.
            for (CardData card : turn.cardsToPick) {
                Card found = drawPile.takeCard(card.getCode());
                if (found == null) found = takeFromPile(card.getCode());
                if (found != null) picked.add(found);
            }
            if (picked.size > 0) player.pickCards(picked);
            Array<Card> played = new Array<>();
            // Played cards are found in the player's hand by key, and a code not in the hand is
            // skipped.
            for (CardData card : turn.cardsToPlay) {
                for (int i = 0; i < player.cards.size; i++) {
                    if (player.cards.get(i).getKey().equals(card.getCode())) played.add(player.cards.get(i));
                }
            }
            // Cast as a remote seat, since the local player's own turns never reach this branch.
            if (played.size > 0) ((PlayerSeat) player).playCards(played);
            // A non-empty customCard holds a "rank|suit" request, which placeRequest lays on the
            // discard pile.
            if (!turn.customCard.isEmpty()) placeRequest(turn.customCard, turn.playerName);
        }
        // Runs for every turn, local ones too, so the draw pile matches the server's after each
        // turn.
        syncDrawPile(state);
        // A last-card call or the local player's own turn does not move the turn here; only the
        // saved state changes.
        if (state.getFlagName().equals(GameFlag.FLAG_LAST_CARD.text) || turn.playerName.equals(me)) {
            updateStats(state);
            return;
        }
        if (turn.whoInTurn.equals(me)) {
            ArrayList<Moves.MoveType> effects = new ArrayList<>();
            // Effects come comma-separated, e.g. two names in "A,B"; an empty string splits into
            // one empty part, which is skipped, and any other part must name a MoveType or valueOf
            // throws.
            for (String effect : turn.effects.split(",")) {
                if (!effect.isEmpty()) effects.add(Moves.MoveType.valueOf(effect));
            }
            localSeat.setEffects(effects);
            // The local seat is activated by a task on a later frame, after its effects are set.
            Gdx.app.postRunnable(new ActivateLocalPlayerTask(this, state));
        } else {
            updateStats(state);
            // The seat holding the turn gives it up and the one the server names next takes it; a
            // missing seat on either side is skipped.
            PlayerTable player = findPlayerInTurn();
            if (player != null) player.deactivate();
            PlayerTable next = findPlayer(turn.whoInTurn);
            if (next != null) next.activate();
        }
    }

    /** A card the server reshuffled back into its draw pile, taken from under the discard pile. */
    private Card takeFromPile(String code) {
        // Scans in order and returns the first match, never taking the top card.
        for (int i = 0; i < discardPile.cards.size(); i++) {
            Card card = discardPile.cards.get(i);
            if (card != discardPile.topCard && card.getKey().equals(code)) {
                discardPile.cards.remove(i);
                return card;
            }
        }
        return null;
    }

    /**
     * The draw pile follows the server's: when the server reshuffled, the discard pile but its top
     * card comes back first.
     */
    private void syncDrawPile(GameState state) {
        // A size difference means the server reshuffled, so everything under the top card returns
        // to the draw pile before the pile is ordered.
        if (state.idleDeck.size() != drawPile.cards.size) drawPile.returnCards(discardPile.clearExceptTop(), true);
        orderDrawPile(state);
    }

    /**
     * Orders the draw pile by the state's idle deck, one rank and suit per card, and then
     * repositions it.
     */
    private void orderDrawPile(GameState state) {
        Array<String[]> order = new Array<>();
        for (CardData card : state.idleDeck) order.add(new String[]{card.rank, card.suit});
        drawPile.reorderCards(order);
        drawPile.positionCards();
    }

    /** An ace's request ("rank|suit") as a blank card of the suit on the discard pile. */
    private void placeRequest(String request, String player) {
        // Split at the first '|' only; the request must contain one, or parts[1] does not exist.
        String[] parts = request.split("\\|", 2);
        // A blank-rank card of the requested suit, which requestReshuffle later keeps out of the
        // deck.
        Card card = new Card(Card.Suit.fromName(parts[1]), Card.Rank.empty, deckAtlas, tableStage, this);
        // A rank part is shown as text on the card; an empty one leaves the card interactive
        // instead.
        if (!parts[0].isEmpty()) {
            card.setMessage(true, parts[0], new Label.LabelStyle(context.assets.scoreFont, null));
        } else {
            card.interactive = true;
        }
        card.caption = player;
        card.faceUp = true;
        card.setAlpha(0);
        discardPile.addToPile(card, new Vector2(discardPile.width / 2, discardPile.height / 2));
    }

    /**
     * The round is over: the hands are shown, then (Task26) the round results with this round's
     * rewards, which the player keeps.
     */
    @Override
    public void showRoundOver(PlayerPoints points) {
        // The turn clock stops before the hands are shown.
        turnTimer.hide();
        turnTimer.reset();
        String me = KadiGame.store.getPlayerDetails().name;
        for (int i = 0; i < players.size; i++) {
            PlayerTable player = players.get(i);
            player.deactivate();
            if (player instanceof PlayerSeat) player.endRound();
            player.showEndGame();
            // points.players lists the winner first: that seat gets a crown, and every other seat
            // shows its pile total.
            if (player.playerDetails.name.equals(points.players.get(0).name)) player.showCrown();
            else player.showPileTotal();
        }
        // gameWon and roundsWon come from the same check on the first name in points.
        gameWon = points.players.get(0).name.equals(me);
        if (gameWon) totals.roundsWon++;
        // With elimination the last of the round leaves the game.
        resultsScreen.eliminatedPlayerName = gameRules.rules.isElimination ? points.players.get(points.players.size() - 1).name : "";
        // With no elimination the name is empty, so no seat is found and no animation plays.
        PlayerTable eliminated = findPlayer(resultsScreen.eliminatedPlayerName);
        if (eliminated != null) eliminated.showEliminationAnimation();
        // The coinReward read below is whatever resultsScreen holds after these two calls.
        showResults(points, points.players.size());
        setRoundOutcome(resultsScreen);

        PlatformServices.PlayerDetails player = KadiGame.store.getPlayerDetails();
        // Coins never go below zero: 30 coins with a reward of -50 are stored as 0.
        player.koinCount = Math.max(0, player.koinCount + resultsScreen.coinReward);
        // XP grows by the number of ranked players, e.g. 4 for a four-player round, both in the
        // store and in totals.
        player.currXp += points.players.size();
        KadiGame.store.savePlayerDetails(player);
        totals.xp += points.players.size();

        // The results open 3.5 seconds later, so the shown hands stay on screen first.
        Timer.schedule(new ShowRoundResultsTask(this), 3.5f);
    }

    static void showRoundResults(MpGameScreen screen) {
        screen.showRoundResults();
    }

    /**
     * The results view is added at the origin, over the whole table.
     */
    private void showRoundResults() {
        Group view = resultsScreen.build();
        tableStage.addActor(view);
        view.setPosition(0, 0);
    }

    /** The round results close and the table is cleared for the next deal. */
    protected void advanceRound(boolean goNext) {
        // Closing the results and clearing their outcome matters: playerLeft treats a null outcome
        // as being mid-round.
        resultsScreen.dismiss();
        resultsScreen.outcome = null;
        endGameReset();
    }

    /** Takes the lobby's rules and turn duration for the match. */
    void applyLobbySettings(LobbyGameState game) {
        // The rules text is parsed into the shared gameRules, and the turn timer takes the lobby's
        // duration.
        gameRules.rules = RuleVariation.parse(game.rules);
        turnTimer.duration = game.duration;
    }

    /**
     * Called from showRoundOver right after showResults.
     */
    abstract void setRoundOutcome(RoundResultsScreen resultsScreen);

    abstract void showResults(PlayerPoints playerPoints, int noOfPlayers);

    /** Leaves the match for the main menu, which shows the game summary when rounds were played. */
    @Override
    public void leaveGame() {
        // The field is cleared before closing, so if onSocketClosed runs for this close it returns
        // at once and shows no notice.
        WebSocket closing = socket;
        socket = null;
        // 1001 is the WebSocket going-away close code.
        if (closing != null) closing.close(1001, "Left the game");
        // Captured now because reset gives totals a new RoundStats when the screen returns to the
        // pool, while the summary still needs this match's figures.
        final RoundStats played = totals;
        GameAssets.showTransition(tableStage, new GameAssets.Callback() {
            @Override
            public void run() {
                // Runs when the transition completes: a menu is taken from its pool and pushed.
                MainMenuScreen menu = screenManager.mainMenuPool.obtainMainMenu();
                screenManager.pushScreen(menu);
                // The summary is shown only when at least one round was played.
                if (played.roundsPlayed > 0) {
                    menu.gameSummaryMenu.roundStats = played;
                    Group summary = menu.gameSummaryMenu.build();
                    menu.stage.addActor(summary);
                    summary.setPosition(0, 0);
                }
            }
        });
    }

    public final void exitGame() {
        leaveGame();
    }

    /** Back in the pool after a match: the table is cleared for the next one. */
    @Override
    public void reset() {
        // Clears the table as between rounds, then everything else kept per match.
        endGameReset();
        socket = null;
        totals = new RoundStats();
        lastGameState = new GameState();
        gameWon = newGame = rematchRequested = false;
        // Results close and their outcome is cleared, as in advanceRound.
        resultsScreen.dismiss();
        resultsScreen.outcome = null;
    }

    @Override
    public final void endGameReset() {
        // The turn clock, pending actions and the message are cleared before the cards are
        // gathered.
        turnTimer.reset();
        turnTimer.hide();
        clearActions();
        hideMessage();
        // A soft reshuffle returns the discard pile, its top card unless blank, and every hand to
        // the draw pile, so the seats leave with no cards.
        requestReshuffle(true);
        for (int i = 0; i < players.size; i++) {
            PlayerTable player = players.get(i);
            player.hideEndGameTable(false);
            player.clearEndGame();
            player.deactivate();
            player.remove();
            // Only remote seats go back to seatPool; the local seat stays in localSeat for reuse.
            if (player instanceof PlayerSeat) seatPool.free(player);
        }
        players.clear();
        discardPile.clear();
        // The discard pile and draw button leave the stage, and clear drops the button's listeners
        // and actions; layCards adds the pile and the listeners back.
        discardPile.remove();
        drawPile.drawButton.clear();
        drawPile.drawButton.remove();
    }

    @Override
    public final void requestReshuffle(boolean softShuffle) {
        // The removed count resets for both kinds of reshuffle.
        discardPile.removedCount = 0;
        // A hard reshuffle keeps the top card on the pile and recentres it.
        if (!softShuffle && discardPile.topCard != null) {
            discardPile.topCard.setPosition(discardPile.getCenter().x - (discardPile.topCard.width / 2.0f),
                    discardPile.getCenter().y - (discardPile.topCard.height / 2.0f));
        }
        // Everything under the top card, copied into a new array.
        Array<Card> cards = new Array<>(discardPile.clearExceptTop());
        if (softShuffle) {
            // A blank-rank top card is a request card made by placeRequest, not a deck card, so it
            // is not returned.
            if (discardPile.topCard != null && !discardPile.topCard.rank.equals(Card.Rank.empty.symbol)) {
                cards.add(discardPile.topCard);
                discardPile.topCard.setHighlighted(false);
                discardPile.cards.remove(discardPile.topCard);
                discardPile.topCard = null;
            }
            for (int i = 0; i < players.size; i++) {
                PlayerTable player = players.get(i);
                cards.addAll(player.cards);
                player.cards.clear();
            }
        }
        // softShuffle is passed on to returnCards as well.
        drawPile.returnCards(cards, softShuffle);
    }

    /**
     * The draw pile ran short for the local seat: the discard pile but its top card goes back in,
     * as the server does with its own.
     */
    @Override
    public final void reshuffleDiscardPile(final GameTableScreen.ReshuffleCallback callback) {
        // The message stays for one second, then it is hidden and the callback is told the
        // reshuffle is done.
        animateMessage("Reshuffling...");
        requestReshuffle(false);
        Timer.schedule(new Timer.Task() {
            @Override
            public final void run() {
                hideMessage();
                callback.onComplete();
            }
        }, 1f);
    }

    @Override
    public final void validatePlay(final Play lastTurn, final boolean direction) {
        // locked stays true until the background validation has stored lastMoves.
        locked = true;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                lastMoves = gameRules.validate(lastTurn, direction);
                locked = false;
            }
        }).start();
    }

    /** The player in turn */
    @Override
    public final PlayerTable getPlayerInTurn() {
        return findPlayerInTurn();
    }

    @Override
    public final PlayerTable jumpToPlayer(int current, int jumpBy) {
        // The current seat loses the turn and the found one gets it; the found seat is activated
        // directly, so it must not be null.
        PlayerTable next = findPlayerAfterJump(current, jumpBy);
        players.get(current).deactivate();
        next.activate();
        return next;
    }

    @Override
    public final void update() {
        // Each frame advances the stage and asks the challenge manager to show its next item.
        tableStage.act();
        challengeManager.showNext();
        if (Gdx.input.isKeyJustPressed(4)) {
            onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        // handleBack gets the key first; only when it returns true does the leave prompt open.
        if (!handleBack()) {
            return;
        }
        showDialog("[WHITE]Leave this game? Your [GOLD]buy-in []stays in the game.", false);
    }

    @Override
    public final void onResume() {
        // Rebuilt on every resume in this order: extraPointerBlocker, then inputBlocker, then the
        // stage, so the blockers see each touch before the stage does.
        inputProcessor.processors.clear();
        inputProcessor.addProcessor(extraPointerBlocker);
        inputProcessor.addProcessor(inputBlocker);
        inputProcessor.addProcessor(tableStage);
        Gdx.input.setInputProcessor(inputProcessor);
    }

    /** Swallows touches while active. */
    static final class InputBlocker implements InputProcessor {
        /**
         * Set by dealRound; touch down, up and drag return it, so while true those events are
         * reported as handled. Keys, scrolling and mouse moves always pass through, so the back
         * key still works during a deal.
         */
        boolean active;

        @Override
        public boolean keyDown(int keycode) {
            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            return false;
        }

        @Override
        public boolean scrolled(int amount) {
            return false;
        }

        @Override
        public boolean keyTyped(char character) {
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            return active;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            return active;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            return active;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return false;
        }
    }
}
