/*
 * Holds the fixed data of an achievement: its display title and description, the goal count, the
 * preferences key that marks it unlocked, and the id passed to the achievements service.
 */
package ke.co.zd.kadi.production.achievements;

/**
 * Base class for all achievements
 */
public class Achievement
{
    String title;
    String description;
    int goal;
    String unlockKey;
    String playGamesId;

    public Achievement(String title, String description, int goal, String unlockKey, String playGamesId)
    {
        this.title = title;
        this.description = description;
        this.goal = goal;
        this.unlockKey = unlockKey;
        this.playGamesId = playGamesId;
    }
}
