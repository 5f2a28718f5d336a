/*
 * Reads the player's play totals from the game's preferences and bundles them into a
 * Gson-serializable object. Each static getter reads one integer key, and several getters are
 * aliases that return the same total. getStats calls each getter once, adds the name from
 * KadiGame.store and the summed challenge completions, and returns a new instance. Gson maps its
 * fields to the server's lower-case keys.
 */
package ke.co.zd.kadi.production.stats;

import com.google.gson.annotations.SerializedName;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.challenges.Challenges;
import ke.co.zd.kadi.production.challenges.Challenge;

/**
 * The player's game statistics, read from the totals the game keeps in KadiGame.prefs. getStats()
 * gathers them under the lower-case keys the server hands back for a friend (OtherPlayerData).
 */
public final class MatchStats {

    /**
     * Gson writes and reads these fields under the annotated names, so renaming a Java field keeps
     * the JSON, while changing an annotation changes it.
     */
    @SerializedName("playername") public String playerName;
    @SerializedName("coinswon") public int coinsWon;
    @SerializedName("roundswon") public int roundsWon;
    @SerializedName("roundsplayed") public int roundsPlayed;
    @SerializedName("challcompleted") public int challengesCompleted;

    /** Coins won from multiplayer games over the player's lifetime; the league follows it. */
    public static int getLifetimeCoins() {
        // libGDX Preferences.getInteger returns 0 for a key that was never written, so a new
        // install reports zero for every total here.
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.stats.lifetimecoinsfromgames");
    }

    /**
     * getCoinsWon, getCoinsEarned and getTotalCoinsWon all return this same lifetime total; they
     * differ only in name.
     */
    public static int getCoinsWon() {
        return getLifetimeCoins();
    }

    public static int getCoinsEarned() {
        return getLifetimeCoins();
    }

    public static int getTotalCoinsWon() {
        return getLifetimeCoins();
    }

    public static int getTotalRoundsPlayed() {
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.stats.totalroundsplayed");
    }

    public static int getRoundsPlayed() {
        return getTotalRoundsPlayed();
    }

    public static int getTotalRoundsWon() {
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.stats.totalroundswon");
    }

    public static int getRoundsWon() {
        return getTotalRoundsWon();
    }

    public static int getLongestWinStreak() {
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.stat.longestwinstreak");
    }

    public static int getLongestLosingStreak() {
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.stat.losingstreak");
    }

    /** The completion counts of every challenge, added up. */
    public static int getCompletedChallenges() {
        // Visits every challenge once and adds up its completions: three challenges completed 2, 0
        // and 1 times give 3.
        int total = 0;
        for (Challenge challenge : Challenges.allChallenges()) {
            total += challenge.getTimesCompleted();
        }
        return total;
    }

    /** A snapshot of the statistics above, for /player/stats/update. */
    public static MatchStats getStats() {
        MatchStats stats = new MatchStats();
        // The name comes from whatever player details the store holds at the time of the call.
        stats.playerName = KadiGame.store.getPlayerDetails().name;
        stats.coinsWon = getTotalCoinsWon();
        stats.roundsWon = getTotalRoundsWon();
        stats.roundsPlayed = getTotalRoundsPlayed();
        stats.challengesCompleted = getCompletedChallenges();
        return stats;
    }
}
