package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.Gdx;

/**
 * Unlocks cardHog1 only when isUnlocked is false, then hands it to the manager's queue through
 * g.a.a.
 */
public final class CardHog1Task implements Runnable {

    final ChallengeManager manager;

    public CardHog1Task(ChallengeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final Challenge challenge = Challenges.cardHog1();
        if (!challenge.isUnlocked()) {

            challenge.unlock();

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    manager.queue.add(challenge);
                }
            });
        }
    }
}
