/*
 * An achievement whose progress counter is saved in preferences under its own key. The counter is
 * loaded when the object is built, so KadiGame.prefs must be ready before construction.
 */
package ke.co.zd.kadi.production.achievements;

import ke.co.kadi.core.KadiGame;

public final class StreakAchievement extends Achievement
{
    public String progressKey;
    public int progress;

    public StreakAchievement(String title, String description, int goal, String unlockKey,
                             String progressKey, String playGamesId)
    {
        super(title, description, goal, unlockKey, playGamesId);

        this.progressKey = progressKey;
        this.progress = KadiGame.prefs.getInteger(progressKey);
    }

    /**
     * Add a new winstreak and check if goal is met.<br>
     * If goal is met flush achievement unlock to preferences and game service
     */
    public void addProgress(int increased)
    {
        // Progress is saved and the achievement revealed on every call. Once progress reaches the
        // goal, every further call sets the unlock flag and unlocks again; for example, with goal
        // 10, progress 9 plus 1 unlocks at 10, and the next win repeats the unlock at 11.
        progress += increased;
        KadiGame.prefs.putInteger(progressKey, progress);
        KadiGame.prefs.flush();
        KadiGame.achievements.revealAchievement(playGamesId);

        if (progress >= goal)
        {
            KadiGame.prefs.putBoolean(unlockKey, true);
            KadiGame.prefs.flush();
            KadiGame.achievements.unlockAchievement(playGamesId);
        }
    }
}
