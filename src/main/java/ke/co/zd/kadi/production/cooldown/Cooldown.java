/*
 * Tracks a timed cooldown whose start time is kept in KadiGame.prefs under key. Elapsed time is
 * the current clock minus that stored value, and the cooldown is finished once elapsed reaches
 * duration, both in milliseconds.
 */
package ke.co.zd.kadi.production.cooldown;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.card.GiftCardReward;
import ke.co.zd.kadi.production.listeners.RewardedAdService;

public class Cooldown {

    private final static String TAG = "a";

    /**
     * count is the target tally and done is the current tally; CooldownWidget shows them as
     * done/count.
     */
    public int count;
    public int done;
    public GiftCardReward reward;

    String key;
    long duration;

    public Cooldown(int count, GiftCardReward icon, String key, long duration) {
        this.count = count;
        this.done = 0;
        this.reward = icon;
        this.key = key;
        this.duration = duration;
    }

    public static void requestRewardedAd(RewardedAdService.RewardCallback choice) {
        KadiGame.rewardedAds.showRewardedAd(choice);
    }

    public final boolean isFinished() {
        return elapsed() >= duration;
    }

    public final long elapsed() {
        return System.currentTimeMillis() - KadiGame.prefs.getLong(this.key);
    }
}
