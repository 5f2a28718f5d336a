/*
 * Reports the local player's turns in a networked game. activate takes a snapshot of the hand once
 * per turn. When the turn ends, sendTurn compares that snapshot with the current hand and the
 * discard pile to find which cards were played and which were picked, and sends them as a JSON
 * Turn over the socket. deactivate defers that send to the next frame, while endRound sends a
 * last-card turn at once. turnOpen ties these calls together, and chat lines or emotes travel as
 * their own Turn.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;
import ke.co.zd.kadi.production.model.CardData;
import okhttp3.WebSocket;

import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.MpGameScreen;
import ke.co.zd.kadi.production.model.Turn;

/**
 * The local player's seat at a multiplayer table. It plays under the single-player rules, and
 * each turn it ends goes to the game server as a Turn: the cards it played and picked, an ace's
 * request, and who plays next with the penalties that player takes.
 */
public final class NetworkLocalPlayerTable extends CardEffects {
    /**
     * May be null; every send checks it first, so with no socket, turns and chat are only played
     * locally.
     */
    public WebSocket socket;
    /** The hand as the turn began */
    private final Array<Card> handAtTurnStart = new Array<>();
    /**
     * True from the first activate of a turn until deactivate or endRound. It keeps a second
     * activate from resetting the snapshot mid-turn, and a second deactivate from sending the same
     * turn again.
     */
    private boolean turnOpen;
    /** An ace's request made this turn, "rank|suit" */
    private String aceRequest = "";

    public NetworkLocalPlayerTable(SeatPosition seat, Stage stage, GameTableScreen table,
                          PlatformServices.PlayerDetails details, WebSocket socket) {
        super(seat, stage, table);
        setPlayerDetails(details);
        this.socket = socket;
    }

    @Override
    public void activate() {
        super.activate();
        if (!turnOpen) {
            turnOpen = true;
            // The snapshot holds the same Card objects as the hand, and sendTurn compares them by
            // identity, so it tracks specific cards rather than equal rank and suit.
            handAtTurnStart.clear();
            handAtTurnStart.addAll(cards);
            // Cleared per turn so a request from an earlier turn is never sent again.
            aceRequest = "";
        }
    }

    /** The turn passed on: it is sent once the next player is in turn. */
    @Override
    public void deactivate() {
        super.deactivate();
        if (turnOpen) {
            turnOpen = false;
            // advanceToNextPlayer activates the next seat right after this deactivate returns, so
            // by the time the posted runnable runs, getPlayerInTurn in sendTurn returns that next
            // seat.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    sendTurn(MpGameScreen.GameFlag.FLAG_PLAY_TURN);
                }
            });
        }
    }

    @Override
    void createCustomCard(Card.Suit suit, Card.Rank rank, boolean showMessage) {
        // Only the latest call in a turn is kept. With showMessage false the rank part is empty,
        // so the string is a bar followed by the suit name.
        aceRequest = (showMessage ? rank.symbol : "") + "|" + suit.name;
        super.createCustomCard(suit, rank, showMessage);
    }

    /** The player's own chat line or emote also goes to the other players. */
    @Override
    public void showMessage(boolean isText, String text, ChatMessage messageType) {
        super.showMessage(isText, text, messageType);
        // An empty text is still shown by super but is not sent; otherwise the flag is the chat or
        // emote flag text, a bar, then the text itself.
        Turn turn = new Turn();
        turn.flag = (isText ? MpGameScreen.GameFlag.FLAG_CHAT_MSG : MpGameScreen.GameFlag.FLAG_CHAT_EMOTE).text + "|" + text;
        turn.playerName = playerDetails.name;
        if (socket != null && !text.isEmpty()) socket.send(table.context.gson.toJson(turn));
    }

    /** The hand was played out with Kadi called: the round is won. */
    @Override
    public void endRound() {
        // turnOpen is cleared before sending, so a deactivate that follows the round end finds the
        // turn closed and sends nothing more.
        pointsLabel.setText("");
        turnOpen = false;
        sendTurn(MpGameScreen.GameFlag.FLAG_LAST_CARD);
    }

    private void sendTurn(MpGameScreen.GameFlag flag) {
        Turn turn = new Turn();
        // The direction follows a bar: 1 for clockwise, 0 for anticlockwise.
        turn.flag = flag.text + "|" + (table.clockwise ? "1" : "0");
        turn.playerName = playerDetails.name;
        // Played cards are those now on the discard pile that began the turn in the hand and have
        // left it, listed in discard pile order.
        for (Card card : table.discardPile.cards) {
            if (handAtTurnStart.contains(card, true) && !cards.contains(card, true)) turn.cardsToPlay.add(modelCard(card));
        }
        // Example: start with A, B, C, play B and pick D and E; cardsToPlay is then B, cardsToPick
        // is D, E, and C appears in neither.
        for (int i = 0; i < cards.size; i++) {
            if (!handAtTurnStart.contains(cards.get(i), true)) turn.cardsToPick.add(modelCard(cards.get(i)));
        }
        turn.customCard = aceRequest;
        // A last-card turn names no next player, so whoInTurn and effects keep the values of a new
        // Turn.
        PlayerTable next = flag == MpGameScreen.GameFlag.FLAG_LAST_CARD ? null : table.getPlayerInTurn();
        if (next != null) {
            turn.whoInTurn = next.playerDetails.name;
            StringBuilder effects = new StringBuilder();
            // Joined in list order with bare commas: three effects give x,y,z from their string
            // forms, none gives an empty string.
            for (int i = 0; i < next.effects.size(); i++) effects.append(i > 0 ? "," : "").append(next.effects.get(i));
            turn.effects = effects.toString();
            // The next player's own table applies them; here they would only repeat every frame.
            if (next != this) next.effects.clear();
        }
        if (socket != null) socket.send(table.context.gson.toJson(turn));
    }

    /**
     * Only rank and suit are copied, so the receiver rebuilds the card from those two values
     * alone.
     */
    private static CardData modelCard(Card card) {
        CardData sent = new CardData();
        sent.rank = card.rank;
        sent.suit = card.suit;
        return sent;
    }
}
