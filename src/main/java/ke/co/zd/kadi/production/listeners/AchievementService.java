/*
 * Achievement hooks: unlock one, reveal one, or open the achievements view, each left to the
 * implementation.
 */
package ke.co.zd.kadi.production.listeners;

/**
 * Receives either image metadata as text, a failure message, or a cancellation.
 */
public interface AchievementService {

    void unlockAchievement(String imageMeta);

    void revealAchievement(String message);

    void showAchievements();
}
