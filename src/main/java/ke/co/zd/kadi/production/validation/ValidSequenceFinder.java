package ke.co.zd.kadi.production.validation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.game.Moves;
import ke.co.zd.kadi.production.game.Play;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

/**
 * Searches a hand on a worker thread for every card sequence the rules accept. The result is
 * handed back through g.a.a rather than from the worker thread.
 */
public class ValidSequenceFinder implements Runnable {

    public interface ResultListener {

        public void onValidSequences(Array<Array<Card>> validSequences);
    }

    private static final String TAG = "a";
    private ResultListener listener;
    private Array<Card> hand;
    private Array<Card> usedStartCards;
    private Array<Card> sequence;
    private Array<Array<Card>> validSequences;
    private boolean skipCard = false;
    private boolean hasPendingEffects = false;
    private GameTableScreen gameTable;

    public ValidSequenceFinder(GameTableScreen context) {
        this.gameTable = context;
        this.hand = new Array<Card>();
        this.usedStartCards = new Array<Card>();
        this.sequence = new Array<Card>();
        this.validSequences = new Array<Array<Card>>();
    }

    /**
     * The same instance is reused, so earlier results are cleared. The fields are shared with the
     * worker thread, so don't call again before the listener fires.
     */
    public final void findValidSequences(Array<Card> hand, boolean hasPendingEffects, ResultListener listener) {
        this.hand.clear();
        usedStartCards.clear();
        sequence.clear();
        validSequences.clear();
        this.skipCard = false;
        this.hand = new Array<Card>(hand);
        this.hasPendingEffects = hasPendingEffects;
        this.listener = listener;
        try {
            Thread worker = new Thread(this, "Rogue, GetValidCards Routine");
            worker.start();
        } catch (Exception e) {
            KadiGame.store.reportError(e);
            e.printStackTrace();
            if (this.listener != null) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        validSequences.clear();
                        ValidSequenceFinder.this.listener.onValidSequences(validSequences);
                    }
                });
            }
        }
    }

    @Override
    public void run() {
        // this block of code finds all valid-playable sequences of cards from given hand
        // if at least one card was ignored, a new sequence is started from a card not in the 'played' list

        BaseScreen.logDebug(TAG, "hand=" + hand);
        BaseScreen.logDebug(TAG, "hasPendingEffects=" + hasPendingEffects);

        long startTime = System.currentTimeMillis();
        // Depth-first search. i is set to -1 to rescan the hand from index 0. The loop ends only
        // when restartSequence finds no unplayed starting card. An empty hand yields an empty
        // result.
        for (int i = 0; i < hand.size; i++) {
            Card card = hand.get(i);
            // skipCard is set by restartSequence. The freshly seeded one-card sequence is checked
            // as it stands, without adding a card.
            if (!skipCard) {
                if (!sequence.contains(card, false)) {//card not already in sequence
                    sequence.add(card);
                    // The first card of each sequence is recorded, so every card is used as a
                    // start only once.
                    if (!usedStartCards.contains(sequence.get(0), false)) {//card not already played
                        usedStartCards.add(sequence.get(0));
                    }
                    // A sequence already found is not checked again. The added card is removed and
                    // the next card is tried.
                    if (!validSequences.contains(sequence, false)) {//sequence is a new find
                    } else {//sequence is not a new find
                        sequence.removeIndex(sequence.size - 1);
                        if (i == hand.size - 1) {// sequence is not a new find but card has reached end
                            if (sequence.size > 1) {// sequence is not singleton
                                i = removeLastCard();
                            } else {// sequence is singleton
                                i = restartSequence(i);
                            }
                        } else {// sequence is not a new find but there are still more cards to check
                        }
                        continue;
                    }
                } else {//card already in seq, dont compare twice
                    if (i == hand.size - 1) {// card in seq has also reached end
                        if (sequence.size > 1) {// sequence is not singleton
                            i = removeLastCard();
                        } else {// sequence is singleton
                            i = restartSequence(i);
                        }
                    } else {// card in seq but there are still more cards to check
                    }
                    continue;
                }
            }
            // check whether the current sequence is a valid play
            skipCard = false;
            Play play = new Play(gameTable.discardPile.topCard, sequence, TAG);
            BaseScreen.menuOpen = true;
            BaseScreen.menuOpen = false;
            // A sequence is rejected if its move types include INVALID_PLAY.
            if (gameTable.gameRules.validate(play, hasPendingEffects).contains(Moves.MoveType.INVALID_PLAY, false)) {//sequence not valid
                sequence.removeIndex(sequence.size - 1);
                if (i == hand.size - 1) {// seq not valid but card has reached end
                    if (sequence.size > 1) {// sequence is not singleton
                        i = removeLastCard();
                    } else {// sequence is singleton
                        i = restartSequence(i);
                    }
                } else {// seq not valid & card still has more cards to check
                }
            } else {//sequence is valid
                // A new array is stored because sequence keeps changing as the search goes on.
                Array<Card> tempSeq = new Array<Card>(sequence);
                if (!validSequences.contains(tempSeq, false)) {
                    validSequences.add(tempSeq);
                }
                // After i++ this becomes 0, so the scan restarts from the hand's start to extend
                // the valid sequence.
                i = -1;//start new seq.
            }
        }
        BaseScreen.menuOpen = false;
        BaseScreen.logDebug(TAG, "<<ALL VALID SEQUENCES {" + validSequences.size + "} >>\n" + validSequences.toString(",\n"));
        BaseScreen.logDebug(TAG, "<<time taken : " + (System.currentTimeMillis() - startTime) + "ms >>");
        // With no listener the result is dropped.
        if (listener != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    listener.onValidSequences(validSequences);
                }
            });
        }
    }

    /**
     * Callers have already removed the card just tried. This removes one more, backtracking a
     * level, and rescans from index 0.
     */
    private int removeLastCard() {
        //remove from sequence
        sequence.removeIndex(sequence.size - 1);
        //start a new sequence from start of hand
        return -1;
    }

    /**
     * Called only when i is the last index. Seeds a new sequence with the first card not yet
     * played. Returning i unchanged ends the loop because every start has been tried.
     */
    private int restartSequence(int i) {
        for (int j = 0; j < hand.size; j++) {
            final Card cc = hand.get(j);
            if (!usedStartCards.contains(cc, false)) {
                sequence.clear();
                sequence.add(cc);
                this.skipCard = true;
                return -1;//start new seq. from card not played already
            }
        }
        return i;//already tried all possible sequences
    }
}
