/*
 * Operations the core game asks of the host platform: user feedback and loading indicators, error
 * reports, invites, store and notification setup, and storing the player profile. PlayerDetails is
 * that profile as a plain mutable record of name, progress, game stats and balances, moved between
 * game and platform by getPlayerDetails and savePlayerDetails. Its static buildDetails turns the
 * profile held by KadiGame.store into a SaveGame, adding lifetime coins won from KadiGame.prefs.
 */
package ke.co.zd.kadi.production.listeners;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.model.SaveGame;

public interface PlatformServices {

    void reportError(Exception error);

    void savePlayerDetails(PlayerDetails details);

    void shareGameInvite(String message);

    void showToast(String error);

    void showLoading(String message);

    void sendFriendRequestLink();

    void refreshPushToken();

    PlayerDetails getPlayerDetails();

    void hideLoading();

    void openStorePage();

    /**
     * Mutable holder with public fields. Counters not set in the constructor start at zero, and
     * gamerPicPath starts as null.
     */
    final class PlayerDetails {

        public String name;
        public int currLvl;
        public int currXp;

        public int gamesPlayed;
        public int gamesWon;
        public int winstreak;
        public int longestWinstreak;
        public int losingstreak;
        public int koinCount;
        public int krystalCount;
        public String gamerPicPath;

        /**
         * Every new instance gets 300 koins and 50 krystals whatever it is built from, so a
         * restored profile has to set both balances after construction to keep its saved values.
         */
        public PlayerDetails(String name, int currLvl, int currXp) {
            this.name = name;
            this.currLvl = currLvl;
            this.currXp = currXp;

            // Starting coin and crystal balances
            koinCount = 300;
            krystalCount = 50;
        }

        /**
         * Static because it reads the details held by KadiGame.store, not those of any instance.
         * The email and time fields are always blank.
         */
        public static SaveGame buildDetails() {
            // The int fields are copied by value, so changes to the profile after this call do not
            // reach the returned SaveGame.
            PlayerDetails current = KadiGame.store.getPlayerDetails();

            SaveGame game = new SaveGame();
            game.playername = current.name;
            game.email = "";
            game.time = "";
            game.coins = current.koinCount;
            game.crystals = current.krystalCount;
            game.level = current.currLvl;
            game.xp = current.currXp;
            // Lifetime coins won come from preferences, not from the player details.
            game.coinsWon = KadiGame.prefs.getInteger("ke.co.zd.kadi.stats.lifetimecoinsfromgames");

            return game;
        }

        @Override
        public final String toString() {
            // Lists every field, so new fields should be added here as well.
            return "CorePlayerDetails{"
                    + "name='" + name + '\''
                    + ", currLvl=" + currLvl
                    + ", currXp=" + currXp
                    + ", gamesPlayed=" + gamesPlayed
                    + ", gamesWon=" + gamesWon
                    + ", winstreak=" + winstreak
                    + ", longestWinstreak=" + longestWinstreak
                    + ", losingstreak=" + losingstreak
                    + ", koinCount=" + koinCount
                    + ", krystalCount=" + krystalCount
                    + ", gamerPicPath='" + gamerPicPath + '\''
                    + '}';
        }
    }
}
