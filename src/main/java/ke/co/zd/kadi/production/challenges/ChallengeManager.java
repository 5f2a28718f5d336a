package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.g;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.mainmenu.GameTable;

/**
 * Holds challenges waiting for the popup and evaluates challenges on worker threads.
 */
public final class ChallengeManager {

    com.badlogic.gdx.utils.a_2<Challenge> queue;

    private h stage;
    private ChallengePopup popupView;
    private GameTable assets;

    public ChallengeManager(
            GameAssets game, h stage, GameTable assets) {
        this.stage = stage;
        this.assets = assets;

        popupView = new ChallengePopup(game);

        queue = new com.badlogic.gdx.utils.a_2<>(3);
    }

    /**
     * Shows at most one popup at a time. busy stays true until the popup's closing runnable clears
     * it.
     */
    public final void showNext() {
        if (queue.b > 0 && !popupView.busy) {
            popupView.buildContent(queue.b(0), stage);
        }
    }

    /**
     * Each call starts a new thread. With failed set, onFail runs only when the challenge cannot
     * complete. Otherwise the challenge is unlocked on the worker thread.
     */
    public final void completeCurrent(final boolean failed) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final Challenge challenge = Challenges.firstBlood();

                if (failed) {
                    if (!challenge.canComplete()) {
                        if (challenge.onFail != null) {
                            challenge.onFail.apply(challenge, null);
                        }
                    }
                } else {
                    if (!challenge.canComplete()) {

                        challenge.unlock();

                        // The queue is changed only inside runnables given to g.a.a, never
                        // directly from the worker thread.
                        g.a.a(new Runnable() {
                            @Override
                            public void run() {
                                queue.a(challenge);
                            }
                        });
                    }
                }
            }
        });
    }

    public final void startChallenge(final boolean reset) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final Challenge challenge = Challenges.travellingLight();

                // The result of matches is ignored here.
                if (!reset) {
                    if (!challenge.canComplete()) {

                        challenge.matches(null);
                    }
                } else {
                    if (!challenge.canComplete()) {

                        challenge.unlock();

                        g.a.a(new Runnable() {
                            @Override
                            public void run() {
                                queue.a(challenge);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Each call gets a fresh thread, so separate calls are not ordered relative to one another.
     */
    public static void runInBackground(Runnable action) {
        Thread executor = new Thread(action);
        executor.setName("Challenge Manager Thread");
        executor.start();
    }
}
