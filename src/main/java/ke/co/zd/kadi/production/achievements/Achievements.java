/*
 * Lazily creates and caches the streak achievement for ten consecutive round wins. getOnFire
 * builds it on the first call, which reads saved progress from preferences, and returns the same
 * instance on every later call.
 */
package ke.co.zd.kadi.production.achievements;

/**
 * Enclosing class for all achievements.
 * Each achievement is created once and cached
 */
public final class Achievements
{
    private static StreakAchievement onFireInstance;
    public static StreakAchievement onFire, secondary;

    public static StreakAchievement getOnFire()
    {
        if (onFireInstance != null)
            return onFireInstance;

        return onFireInstance = new StreakAchievement("On Fire!!",
                "Win 10 rounds in a row", 10, "ke.co.zd.kadi.achievements.onfireunlocked",
                "ke.co.zd.kadi.achievements.onfirewinstreak", "ACHIEVEMENT_ID_PLACEHOLDER");
    }
}
