package ke.co.zd.kadi.production.game;

import ke.co.zd.kadi.production.card.Card;

public class Play {

    private static final String TAG = "b";

    Card player;
    com.badlogic.gdx.utils.a_2<Card> opponents;
    private String label;

    public Play(Card player, com.badlogic.gdx.utils.a_2<Card> opponents, String label) {
        this.label = label;
        this.player = player;
        this.opponents = opponents;

    }

    /**
     * Builds a new collection on each call, adding player before the opponents in their stored
     * order.
     */
    public final com.badlogic.gdx.utils.a_2<Card> getAllPlayers() {
        com.badlogic.gdx.utils.a_2<Card> all = new com.badlogic.gdx.utils.a_2<>();
        all.a(player);
        // opponents must be non-null, since the constructor does not check it.
        for (int i = 0; i < opponents.b; i++) {
            all.a(opponents.a(i));
        }
        return all;
    }

    @Override
    public String toString() {
        return "Play{" + player +
                " vs " + opponents +
                '}';
    }
}
