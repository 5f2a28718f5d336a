/*
 * Background job for the Comedian challenge when the local player plays jokers. It unlocks the
 * challenge only while it is locked and its filter rule accepts the given parameters, then queues
 * it on the render thread.
 */
package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

public final class ComedianTask implements Runnable {

    /**
     * Built by ChallengeManager.onTurn, with key jokersPlayed holding the turn's joker count,
     * always at least 1.
     */
    final ObjectMap<String, Object> filter;
    final ChallengeManager manager;

    public ComedianTask(ChallengeManager manager, ObjectMap<String, Object> filter) {
        this.manager = manager;
        this.filter = filter;
    }

    @Override
    public final void run() {
        final Challenge challenge = Challenges.comedian();
        if (!challenge.isUnlocked()
                && challenge.matches(filter)) {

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
