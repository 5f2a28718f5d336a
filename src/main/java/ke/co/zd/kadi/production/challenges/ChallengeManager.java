/*
 * Turns each played turn into challenge checks and shows unlocked challenges one at a time. onTurn
 * works out the picks a turn imposes and, for the local player, starts task runnables on fresh
 * threads. Each task unlocks its challenge on that thread and posts it back to the render thread
 * to join queue. showNext pops the oldest queued challenge into the popup whenever none is
 * showing. pendingPicks carries picks from one onTurn call into the next, so calls must arrive in
 * turn order.
 */
package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Array;
import ke.co.zd.kadi.production.model.CardData;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;
import ke.co.zd.kadi.production.model.Turn;

public final class ChallengeManager {

    /**
     * Unlocked challenges waiting to be shown, oldest first. Every add in this code goes through
     * Gdx.app.postRunnable.
     */
    Array<Challenge> queue;

    private Stage stage;
    private ChallengePopup popupView;
    private GameTableScreen gameTable;
    /** The picks the local player faced when their turn began */
    private int pendingPicks;

    public ChallengeManager(
            GameAssets game, Stage stage, GameTableScreen assets) {
        this.stage = stage;
        this.gameTable = assets;

        popupView = new ChallengePopup(game);

        queue = new Array<>(3);
    }

    public final void showNext() {
        // Keeps to one popup at a time; the rest wait until the popup's exit animation clears
        // showing.
        if (queue.size > 0 && !popupView.showing) {
            popupView.show(queue.removeIndex(0), stage);
        }
    }

    public final void updateFirstBlood(final boolean failed) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final Challenge challenge = Challenges.firstBlood();

                // A failed First Blood runs only onFail, never unlock, and only while the
                // challenge is still locked.
                if (failed) {
                    if (!challenge.isUnlocked()) {
                        if (challenge.onFail != null) {
                            challenge.onFail.apply(challenge, null);
                        }
                    }
                } else {
                    if (!challenge.isUnlocked()) {

                        challenge.unlock();

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                queue.add(challenge);
                            }
                        });
                    }
                }
            }
        });
    }

    public final void updateTravellingLight(final boolean reset) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final Challenge challenge = Challenges.travellingLight();

                if (!reset) {
                    if (!challenge.isUnlocked()) {

                        // The result is discarded, so this only runs the filter rule.
                        challenge.matches(null);
                    }
                } else {
                    if (!challenge.isUnlocked()) {

                        challenge.unlock();

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                queue.add(challenge);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Counts a turn of the match for the local player (me): an ace's request for a suit, jokers
     * played, a bomb dropped (the picks passed on), a bomb of 10 or more not taken and a hand of 10
     * or more. Another player's bomb fails First Blood; the round's last card completes Travelling
     * Light unless it failed.
     */
    public final void onTurn(Turn turn, String me, int handSize, boolean lastCard) {
        int picks = 0;
        // For example, effects "PICK_2,PICK_3" give 5 with cumulativePick on, and 3 with it off,
        // because a later pick then replaces an earlier one. Effects with no pick give 0.
        for (String effect : turn.effects.split(",")) {
            int pick = effect.equals("PICK_2") ? 2 : effect.equals("PICK_3") ? 3 : effect.equals("PICK_JOKER") ? 5 : 0;
            picks = pick == 0 ? picks : gameTable.gameRules.rules.cumulativePick ? picks + pick : pick;
        }
        if (turn.playerName.equals(me)) {
            // The suit is the text after the first '|' of the custom card; an empty custom card
            // means no suit request.
            String suit = turn.customCard.isEmpty() ? "" : turn.customCard.split("\\|", 2)[1];
            if (!suit.isEmpty()) {
                // Any non-empty suit other than hearts, spade or diamond goes to Gone Clubbing.
                runInBackground(suit.equals("hearts") ? new HeartacheTask(this) : suit.equals("spade") ? new BigSpoonsTask(this)
                        : suit.equals("diamond") ? new BlingBlingTask(this) : new GoneClubbingTask(this));
            }
            int jokers = 0;
            for (CardData card : turn.cardsToPlay) {
                if (card.rank.equals("JOKER")) jokers++;
            }
            if (jokers > 0) {
                ObjectMap<String, Object> played = new ObjectMap<>();
                played.put("jokersPlayed", jokers);
                runInBackground(new ComedianTask(this, played));
            }
            if (picks > 0) updateFirstBlood(false);
            if (picks >= 15) runInBackground(new NoMercyTask(this));
            // Untouchable needs the previous turn to have left at least 10 picks for me, and this
            // turn to neither pass picks on nor pick up cards.
            if (pendingPicks >= 10 && picks == 0 && turn.cardsToPick.isEmpty()) runInBackground(new UntouchableTask(this));
            if (handSize >= 10) {
                runInBackground(new CardHog1Task(this));
                updateTravellingLight(false);
            }
        } else if (picks > 0) {
            updateFirstBlood(true);
        }
        // Picks are kept only when the next turn is the local player's, for the Untouchable check
        // above.
        pendingPicks = turn.whoInTurn.equals(me) ? picks : 0;
        if (lastCard) updateTravellingLight(true);
    }

    public static void runInBackground(Runnable action) {
        // A new thread is made for each action, so the tasks from one turn run concurrently in no
        // set order.
        Thread executor = new Thread(action);
        executor.setName("Challenge Manager Thread");
        executor.start();
    }
}
