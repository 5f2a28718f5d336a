package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

import java.util.Stack;

/**
 * Pile of played cards. cards holds them in play order, with the latest on top; removedCards keeps
 * the placeholders popped off it so that dispose() can still reach them.
 */
public class DiscardPile extends Actor implements Disposable {
    public static final String TAG = "d";
    private Stage stage;
    private GameTableScreen gameTable;
    public Stack<Card> cards;
    public static float pileScale, dropScale;
    private static float positionX, positionY;
    public Card topCard;
    private int slotCount;

    public int removedCount = 0;

    private Vector2[] positions;
    public Array<Card> removedCards;

    public DiscardPile(Stage parent, GameTableScreen listener) {
        this.stage = parent;
        this.gameTable = listener;
        setHeight(parent.viewport.worldHeight * 0.15f);
        setWidth(height);

        setPosition(parent.viewport.worldWidth / 2 - width / 2, parent.viewport.worldHeight / 2 - height / 3);

        cards = new Stack<Card>();

        topCard = null;

        // These scales are static, so building any pile resets them for every instance.
        pileScale = 0.8f;
        dropScale = 0.85f;

        slotCount = 4;
        positions = new Vector2[slotCount];

        removedCards = new Array<Card>();

    }

    /**
     * positionX and positionY are static and follow every call here, so the last pile positioned
     * sets them for all piles.
     */
    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        positionX = x;
        positionY = y;
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }

    /**
     * This method is used to add a card to the pile and display it. Then it returns the position of the card in the
     * pile.
     *
     * @param card  The card to add to the pile.
     * @param dropX Card's position when dropped.
     * @param dropY Card's position when dropped.
     * @return position of the card just added to the pile.
     */
    public final Vector2 addToPile(final Card card, float dropX, float dropY) {
        return addToPile(card, new Vector2(dropX, dropY));
    }

    /**
     * This method is used to add a card to the pile and display it. Then it returns the position of the card in the
     * pile.
     *
     * @param card The card to add to the pile.
     * @param posDropped position of card when dropped
     * @return position of the card just added to the pile.
     */
    public final Vector2 addToPile(final Card card, Vector2 posDropped) {

        card.faceUp = true;
        card.resetCard();

        for (EventListener listener : new Array<EventListener>(card.listeners)) {
            card.removeListener(listener);
        }
        if (topCard != null && topCard.rank.equals(Card.Rank.empty.symbol)) {
            // an empty placeholder card is on top: shrink it away and keep it for disposal
            Card popped = cards.pop();
            // The Runnable reads this final alias of the popped card.
            final Card popped2 = popped;
            popped.addAction(
                    Actions.sequence(
                            Actions.scaleTo(0f, 0f, 0.3f, Interpolation.swingIn),
                            Actions.run(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            popped2.interactive = false;
                                            popped2.setMessage(false, "", null);
                                            popped2.remove();

                                        }
                                    }
                            )
                    )
            );
            removedCards.add(popped);
        }
        // Only the incoming card ends up with setHighlighted(true); every card already on the pile gets false.
        for (Card c : cards) {
            c.setHighlighted(false);
        }
        card.setHighlighted(true);

        card.resetCard();

        boolean wasMenuOpen = BaseScreen.menuOpen;
        BaseScreen.menuOpen = true;

        card.addAction(Actions.rotateTo(0f, 0.35f, Interpolation.swingOut));
        // A card that is neither interactive nor showing a message settles at dropScale (0.85).
        // Otherwise it settles at 1.15.
        if (!card.interactive && !card.showingMessage) {
            card.addAction(Actions.scaleTo(dropScale, dropScale, 0.5f, Interpolation.elasticOut));
        } else {
            card.addAction(Actions.scaleTo(1.15f, 1.15f, 0.5f, Interpolation.elasticOut));
        }

        // Existing cards are set to pileScale (0.8) before the push, so the new card keeps its own
        // scale.
        for (Card c : cards) {
            c.setScale(pileScale);
        }
        cards.push(card);
        // From the tenth card on, each add calls remove() on the oldest card not yet handled and
        // advances removedCount. That card stays in the stack.
        if (cards.size() >= 10) {
            BaseScreen.logDebug(TAG, "render size exceeded, removing " + removedCount + "=" + cards.get(removedCount));
            cards.get(removedCount).remove();
            removedCount++;
        }


        // The drop point is offset by the pile's origin, and the card is centred on it. For
        // example, x=100, posDropped.x=20 and card.width=60 give x = 100+20-30 = 90.
        Vector2 posRelative = new Vector2(x + posDropped.x - card.width / 2,
                y + posDropped.y - card.height / 2);
        BaseScreen.logDebug(TAG, "[addToPile] posDropped x, y: " + posDropped.x + ", " + posDropped.y);
        card.setPosition(posRelative.x, posRelative.y);
        gameTable.addCard(card);
        card.toFront();
        topCard = cards.peek();

        gameTable.addBackOverlay(this);
        BaseScreen.menuOpen = wasMenuOpen;

        BaseScreen.logDebug(TAG, "<<Last card played: [" + card.getKey() + "]");


        return posRelative;

    }

    /**
     * Takes cards from index 0 until one remains and returns them oldest first; the count of
     * cards handled from the tenth on starts again from zero.
     */
    public final Array<Card> clearExceptTop() {
        Array<Card> removed = new Array<Card>();

        Card c;
        while (cards.size() > 1) {
            c = cards.get(0);
            if (c == topCard) {
                // do not remove top card in stack
                continue;
            }
            if (cards.remove(c)) {
                removed.add(c);
            }
        }
        removedCount = 0;
        return removed;
    }

    public final Vector2 getCenter() {
        return new Vector2(x + width / 2, y + height / 2);
    }

    /**
     * Releases both the cards still on the pile and the placeholders popped earlier, then empties
     * both lists.
     */
    @Override
    public final void dispose() {
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).dispose();
        }

        for (int i = 0; i < removedCards.size; i++) {
            removedCards.get(i).dispose();
        }
        cards.clear();
        removedCards.clear();
    }

    @Override
    public final boolean addListener(EventListener listener) {
        BaseScreen.logDebug(TAG, "discard pile adding listener: " + listener);
        return super.addListener(listener);
    }

    @Override
    public final void clearListeners() {
        BaseScreen.logDebug(TAG, "discard pile removing all listeners");
        super.clearListeners();
    }
}
