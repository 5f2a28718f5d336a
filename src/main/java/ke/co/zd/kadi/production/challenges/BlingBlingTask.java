/*
 * Unlocks the bling-bling challenge when the local player's custom card names the diamond suit. It
 * unlocks only while the challenge is locked and its filter rule passes with null parameters.
 */
package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.Gdx;

public final class BlingBlingTask implements Runnable {

    final ChallengeManager manager;

    public BlingBlingTask(ChallengeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final Challenge challenge = Challenges.blingBling();
        if (!challenge.isUnlocked()
                && challenge.matches(null)) {

            challenge.unlock();

            // The add is posted to the render thread so the queue is only touched there.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    manager.queue.add(challenge);
                }
            });
        }
    }
}
