/*
 * Ad hook: the caller passes a RewardCallback and decides in its two methods what happens with or
 * without a reward.
 */
package ke.co.zd.kadi.production.listeners;

/**
 * Shows a rewarded ad; the callback hears whether it rewarded.
 */
public interface RewardedAdService {

    void showRewardedAd(RewardCallback choice);

    interface RewardCallback {
        void onRewarded();

        void onNotRewarded();
    }
}
