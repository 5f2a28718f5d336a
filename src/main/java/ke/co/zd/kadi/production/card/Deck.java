/*
 * Keeps the draw pile as an Actor. cards holds the deck with its last element as the top card.
 * createPresetCards builds it from rank and suit pairs, reorderCards reorders it, and draw,
 * drawCards and takeCard hand cards out. positionCards lays the deck out on the table, detaching
 * every card and re-adding only the top few in a short fan with drawButton over the top card, and
 * draw and forceTopCardToBeRegular call it after changing cards. returnCards brings played cards
 * back, shuffles the deck and tells a waiting DeckObserver.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

import java.util.Random;

public class Deck extends Actor {
    public interface DeckObserver {
        void onCardsAvailable();
    }

    private static final String TAG = "e";

    /**
     * Holds at most one waiter. It is cleared before it is called, so a waiter can register again
     * from inside onCardsAvailable.
     */
    public DeckObserver observer;

    private boolean hasPresetDeck = false;

    private Stage stage;

    private Skin skin;

    private GameTableScreen gameTable;

    public Button drawButton;

    public TextureAtlas cardAtlas;

    private int dealt;

    private Sound pickSound;

    private String[] suitNames, rankNames;

    private Random random, secondRandom;

    private float cardSpacing;

    /**
     * Index 0 of each entry is a rank symbol and index 1 a suit name, in deck order, so the last
     * entry becomes the top card.
     */
    private Array<String[]> presetCards;
    /**
     * Index 0 is the bottom of the deck, and peek() and pop() give the top card.
     */
    public Array<Card> cards;
    private boolean initialized;
    /**
     * positionCards shows at most this many cards from the top, and the rest stay off the stage.
     */
    private int visibleCount = 4;
    private int drawnCount = 0;
    private int played = 0;
    private int stackLimit = 2;
    private boolean frozen = false;

    /**
     * Sizes the deck as a square 8% of the world width, centred 68% across and 55% up. In a
     * 1000-wide world the width is 80 and x is 680 - 40 = 640.
     */
    public Deck(Stage stage, Skin atlas, TextureAtlas backImage, GameTableScreen listener) {
        this.stage = stage;
        this.skin = atlas;
        this.gameTable = listener;
        this.drawButton = new Button(atlas.getDrawable("btn_draw_up"), atlas.getDrawable("btn_draw_down"));
        cardAtlas = backImage;
        dealt = 0;
        setWidth(stage.viewport.worldWidth * 0.08f);
        setHeight(width);
        setPosition(stage.viewport.worldWidth * 0.68f - width / 2, stage.viewport.worldHeight * 0.55f - height / 2);

        // The draw button takes the deck's size and is centred on it. positionCards later moves it
        // onto the top card.
        drawButton.setWidth(width * 1);
        drawButton.setHeight(drawButton.width / 1);
        drawButton.setPosition(
                x + width / 2 - drawButton.width / 2,
                y + height / 2 - drawButton.height / 2);


        pickSound = KadiGame.pickCardSound;

        int i = 0;

        suitNames = new String[Card.Suit.values().length];
        rankNames = new String[Card.Rank.values().length];
        for (Card.Suit s : Card.Suit.values()) {
            suitNames[i++] = s.name;
        }
        i = 0;
        for (Card.Rank r : Card.Rank.values()) {
            rankNames[i++] = r.symbol;
        }

        random = new Random();
        secondRandom = new Random();

        cardSpacing = width * 0.05f;
        presetCards = new Array<String[]>();
        cards = new Array<Card>();
        initialized = false;
    }

    /**
     * This uses a spacing of 0.1 of width, where the constructor uses 0.05. dealt, visibleCount,
     * stackLimit and frozen are left unchanged.
     */
    public final void reset() {
        hasPresetDeck = false;
        drawnCount = 0;
        played = 0;
        presetCards.clear();
        cards.clear();
        cardSpacing = width * 0.1f;
        random = new Random();
        secondRandom = new Random();
    }

    /**
     * Always sets the preset deck to be used by {@link #createPresetCards(GameTableScreen)}.
     *
     * @param newPreset the deck as pairs of a rank symbol and a suit name allowed by {@link Card}
     */
    public final void setPresetDeck(Array<String[]> newPreset) {
        // Old cards are only dropped from the array. The array passed in is kept by reference, so
        // later changes to it show in createPresetCards.
        cards.clear();
        hasPresetDeck = false;
        presetCards = newPreset;
        hasPresetDeck = true;
    }


    public final void reorderCards(Array<String[]> newPresets) {

        // For each pair the whole deck is searched and the first card matching suit and rank is
        // taken. Pairs with no match add nothing, and cards named by no pair are dropped. A pair
        // given twice adds the same card twice, because matched cards stay in the search.
        Array<Card> ordered = new Array<Card>();
        for (int i = 0; i < newPresets.size; i++) {
            String rank = newPresets.get(i)[0], suit = newPresets.get(i)[1];

            for (int i2 = 0; i2 < cards.size; i2++) {
                Card j = cards.get(i2);
                if (j.suit.equals(suit) && j.rank.equals(rank)) {
                    ordered.add(j);
                    break;
                }
            }
        }
        cards.clear();
        cards.addAll(ordered);

        for (Card c : cards) {
            c.faceUp = false;
            c.setScale(1f);
        }

        BaseScreen.logDebug(TAG, "[initCardsWithShuffle]final_deck (" + cards.size + ") :" + cards.toString("\n"));

    }

    public final boolean createPresetCards(GameTableScreen callback) {
        cards.clear();

        // Order is kept, so the last pair becomes the top card. Suit.valueOf throws
        // IllegalArgumentException when entry[1] is not a Suit constant name.
        for (int i = 0; i < presetCards.size; i++) {
            String[] entry = presetCards.get(i);
            String rankSymbol = entry[0];
            String suitName = entry[1];

            Card.Rank rank = Card.Rank.fromSymbol(rankSymbol);

            Card.Suit suit = Card.Suit.valueOf(suitName);
            BaseScreen.logDebug(TAG, "[initCardsAllAtOnce] number_to_add, suit_to_add: " + rank + ", " + suit);

            Card card = new Card(suit, rank, cardAtlas, stage, callback);
            cards.add(card);
        }
        return true;
    }

    public final void forceTopCardToBeRegular() {
        BaseScreen.logDebug(TAG, "forceTopCardToBeRegular...");
        // Iterates a copy, so moving cards doesn't shift the indices read. [R, A, B], with A and B
        // not REGULAR, becomes [B, R, A] and then [A, B, R]. If no card is REGULAR, each card
        // moves once and the order ends as it began.
        Array<Card> c = new Array<Card>(cards);
        for (int i = c.size - 1; i >= 0; i--) {
            Card x = c.get(i);
            BaseScreen.logDebug(TAG, "[forceTopCardToBeRegular.] card on top: " + x.getKey());
            if (x.kind.equals(Card.CardKind.REGULAR)) {
                break;
            } else {
                cards.removeValue(x, false);
                cards.insert(0, x);
            }
        }
        positionCards();

    }


    public final void positionCards() {
        BaseScreen.logDebug(TAG, "<<positioning cards in deck...>>");

        // Every card is taken off the stage and reset first, so cards below the visible group stay
        // off it.
        for (Card c : cards) {
            c.remove();
            c.setScale(1f);
            c.clearActions();
            c.faceUp = false;
        }
        // The fan starts one step left of centre and moves right, so the top card is added last
        // and lies furthest right. With spacing 4 and four cards the offsets are -4, 0, 4, 8.
        float dx = -cardSpacing;
        if (cards.size <= visibleCount) {
            // few cards left, show all of them
            for (Card c : cards) {
                c.setRotation(0f);
                c.setPosition(0f, 0f);
                c.setPosition(this.x + width / 2 - c.width / 2 + dx,
                        y + height / 2 - c.height / 2);

                dx += cardSpacing;
                gameTable.addCard(c);

            }
        } else {
            // show only the top visibleCount cards
            int startIndex = cards.size - visibleCount;
            for (int i = startIndex; i <= cards.size - 1; i++) {
                Card x = cards.get(i);
                x.setRotation(0f);
                x.setPosition(this.x + width / 2 - x.width / 2 + dx,
                        y + height / 2 - x.height / 2);
                dx += cardSpacing;
                gameTable.addCard(x);
            }
        }
        // Re-adding the button after the cards and calling toFront keeps it above them.
        drawButton.remove();

        gameTable.addBackOverlay(drawButton);
        drawButton.toFront();

        // On an empty deck the button stays where it was last put.
        if (cards.size > 0) {

            Actor topCard = cards.peek();
            drawButton.setPosition(topCard.x + topCard.width / 2 - drawButton.width / 2,
                    topCard.y + topCard.height / 2 - drawButton.height / 2);

        }
    }


    /**
     * Matches on getKey() and returns null when no card matches.
     */
    public final Card takeCard(String cardName) {
        // Only the first card whose key matches is removed. The rest keep their order, and the
        // layout isn't redone.
        int i = 0;
        while (i < cards.size) {
            Card c = cards.get(i);

            String m = c.getKey();
            if (m.equals(cardName)) {
                return cards.removeIndex(i);
            }
            i++;
        }
        return null;
    }

    public final Card draw() {
        // The sound plays at the sfx volume setting, 0.7 by default, even when the deck is empty
        // and null is returned.
        pickSound.play(KadiGame.prefs.getFloat("ke.co.zd.kadi.setting.sfx", 0.7f));
        Card card = null;

        if (cards.size > 0) {
            // The card is popped before positionCards runs, so the relayout doesn't reset it, and
            // it is then re-added to the table on its own.
            card = cards.pop();

            positionCards();
            card.remove();
            gameTable.addCard(card);
        }
        return card;
    }

    public final Array<Card> drawCards(int numberOfCards) {
        Array<Card> drawCards = new Array<Card>();
        // If fewer cards remain than asked for, nothing is drawn and the array comes back empty.
        // Each draw replays the sound and lays the deck out again.
        if (cards.size >= numberOfCards) {
            int i = 0;
            while (i < numberOfCards) {
                drawCards.add(draw());
                i++;
            }
        }
        return drawCards;
    }

    public final void returnCards(Array<Card> toReturn, boolean straight) {
        // Placeholder cards, whose rank is the empty symbol, are removed from the caller's own
        // array, with the copy used for iteration.
        Array<Card> copy = new Array<Card>(toReturn);
        int i = 0;
        while (i < copy.size) {

            Card y = copy.get(i);
            if (y.rank.equals(Card.Rank.empty.symbol)) {
                toReturn.removeValue(copy.get(i), false);
            }
            i++;
        }
        cards.addAll(toReturn);
        cards.shuffle();
        // A draw that found the deck empty waits here; it is told once, then forgotten.
        if (observer != null && cards.size > 0) {
            DeckObserver waiting = observer;
            observer = null;
            waiting.onCardsAvailable();
        }

        // delay is the move duration and grows before each use, so the first card moves in 0.8 s,
        // the second in 0.85 s, and so on.
        float delay = 0.75f;

        if (toReturn.size == 0) {
            return;
        }

        i = 0;
        while (i < toReturn.size) {
            Card card = toReturn.get(i);

            if (card.rank.equals(Card.Rank.empty.symbol)) {
                i++;
                continue;
            }

            // Listeners and actions from play are dropped, so a returned card stops reacting.
            card.clearListeners();

            card.clearActions();
            card.setScale(1f);

            // A straight return snaps each card face down and unrotated to the deck centre.
            // Otherwise a face-up card flips over and the card glides and swings back.
            if (!straight) {
                if (card.faceUp) {
                    card.animateFace(false);
                }
            } else {
                card.faceUp = false;
            }
            card.setHighlighted(false);
            card.picking = false;

            if (!straight) {
                card.addAction(
                        Actions.moveTo(
                                x + width / 2 - card.width / 2,
                                this.y + height / 2 - card.height / 2,
                                delay += 0.05f, Interpolation.pow3Out));


            } else {
                card.setPosition(x + width / 2 - card.width / 2,
                        this.y + height / 2 - card.height / 2);
            }
            if (straight) {
                card.setRotation(0f);
            } else {
                card.addAction(Actions.rotateTo(0f, (float) (0.5f + Math.random() * 0.25f), Interpolation.swing));

            }

            // Only the last returned card carries the action that calls positionCards, so the deck
            // is laid out once per return.
            if (i == toReturn.size - 1) {
                card.addAction(
                        Actions.parallel(
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                positionCards();
                                            }
                                        }
                                )
                        )
                );
            }
            i++;
        }
    }


    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final boolean remove() {
        // Actor.clear drops each card's actions and listeners before the card is detached and
        // reset. The cards stay in the array.
        for (Card c : cards) {
            c.clear();
            c.remove();
            c.resetCard();
        }
        return super.remove();
    }

    public final void disposeCards() {
        int i = 0;
        while (i < cards.size) {
            Card g = cards.get(i);
            g.dispose();
            i++;
        }
        cards.clear();
    }

    public final void release() {
        int i = 0;
        while (i < cards.size) {
            Card g = cards.get(i);
            g.dispose();
            i++;
        }
        cards.clear();
        // Unlike disposeCards, release also drops the skin reference.
        skin = null;
    }
}
