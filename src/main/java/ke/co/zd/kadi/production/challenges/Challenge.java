/*
 * Holds one challenge's text, its rewards and its pluggable Rule callbacks, and answers every
 * state question by running the matching rule. isUnlocked and matches return false, and
 * getTimesCompleted returns 0, when their rule is absent. unlock runs the unlock rule and bumps a
 * persisted per-round counter.
 */
package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.utils.ObjectMap;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public class Challenge {

    private static final String logTag = "a";

    public String id, title, description;

    // Rewards
    public int coinReward, tokenReward, gemReward;

    // Rules
    Rule unlockRule, onFail, filterRule, progressRule, checkRule, onReset;

    /**
     * Written by progressRule and read back by getTimesCompleted.
     */
    int progress = 0;

    Challenge(String id, String title, String description,
              int coinReward, int tokenReward, int gemReward) {
        this.id = id;
        this.title = title;
        this.description = description;

        this.coinReward = coinReward;
        this.tokenReward = tokenReward;
        this.gemReward = gemReward;
    }

    public final void unlock() {
        if (unlockRule != null) {
            BaseScreen.logDebug(
                    logTag, "Unlocking challenge=" + title);
            unlockRule.apply(this, null);

            // unlock is called from separate background threads, so the read, increment and flush
            // are locked together to keep concurrent unlocks from losing a count. A missing key
            // reads as 0.
            synchronized (Challenge.class) {
                KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.challengescompletedthisround",
                        KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.challengescompletedthisround") + 1);
                KadiGame.prefs.flush();
            }
        }
    }

    public final boolean matches(ObjectMap<String, Object> matchParams) {
        return filterRule != null && filterRule.apply(this, matchParams);
    }

    public final int getTimesCompleted() {
        if (progressRule == null) {
            return 0;
        }
        // The rule's boolean result is ignored; only progress, as the rule leaves it, is returned.
        progressRule.apply(this, null);
        return progress;
    }

    public final boolean isUnlocked() {
        return checkRule != null && checkRule.apply(this, null);
    }

    public interface Rule {

        boolean apply(Challenge challenge, ObjectMap<String, Object> params);
    }
}
