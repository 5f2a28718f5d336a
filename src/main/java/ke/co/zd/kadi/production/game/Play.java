/*
 * Pairs one top card with a list of other played cards, and can flatten both into one list.
 */
package ke.co.zd.kadi.production.game;

import ke.co.zd.kadi.production.card.Card;
import com.badlogic.gdx.utils.Array;

public class Play {

    private static final String TAG = "b";

    Card topCard;
    Array<Card> playedCards;
    private String label;

    public Play(Card player, Array<Card> opponents, String label) {
        this.label = label;
        this.topCard = player;
        this.playedCards = opponents;

    }

    /**
     * Returns a new list with topCard first and then playedCards in order, so top A with [B, C]
     * gives [A, B, C].
     */
    public final Array<Card> getAllCards() {
        Array<Card> all = new Array<>();
        all.add(topCard);
        for (int i = 0; i < playedCards.size; i++) {
            all.add(playedCards.get(i));
        }
        return all;
    }

    @Override
    public String toString() {
        return "Play{" + topCard +
                " vs " + playedCards +
                '}';
    }
}
