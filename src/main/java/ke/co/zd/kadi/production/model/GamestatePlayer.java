/*
 * One seat in a game state mapped by Gson: name, level, experience, coins and crystals, the hand
 * of cards, readiness and bot flags, and per-game results. Gson fills fields by their
 * SerializedName keys, so the defaults below remain only when a key is missing. For example, a
 * player without "lvl" stays at level 1.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GamestatePlayer {

  @SerializedName("name") public String name = "";

  @SerializedName("lvl") public int level = 1;

  @SerializedName("xp") public int experience = 0;

  @SerializedName("coins") public int coins = 0;

  @SerializedName("crystals") public int crystals = 0;

  @SerializedName("hand") public ArrayList<CardData> hand = new ArrayList<>();

  @SerializedName("isReady") private boolean ready = false;

  @SerializedName("wantsToPlay") private boolean wantsToPlay = false;

  @SerializedName("isPlaying") public boolean playing = false;

  @SerializedName("timestamp") private String timestamp = "";

  @SerializedName("isBot") private boolean bot = false;

  /**
   * The keys coinwon, rplayed and rwon are short names that differ from the Java field names, so
   * look up the JSON by these strings.
   */
  @SerializedName("coinwon") public int coinsWon = 0;

  @SerializedName("rplayed") public int roundsPlayed = 0;

  @SerializedName("rwon") public int roundsWon = 0;

  public GamestatePlayer() {
  }

  /**
   * The text leaves out bot, coinsWon, roundsPlayed and roundsWon, so those values never show up
   * when this object is logged.
   */
  @Override public String toString() {
    return "GamestatePlayer2{"
        + "name='"
        + name
        + '\''
        + ", lvl="
        + level
        + ", xp="
        + experience
        + ", coins="
        + coins
        + ", crystals="
        + crystals
        + ", hand="
        + hand
        + ", isReady="
        + ready
        + ", wantsToPlay="
        + wantsToPlay
        + ", isPlaying="
        + playing
        + ", timestamp='"
        + timestamp
        + '\''
        + '}';
  }
}
