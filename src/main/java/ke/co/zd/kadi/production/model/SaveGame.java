/*
 * Save record mapped by Gson: account email, player name, time text, coin and crystal balances,
 * level, xp and total coins won. Every field starts at Java's defaults, null or 0, until parsing
 * or the caller sets it.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

public class SaveGame {

  @SerializedName("email") public String email;

  @SerializedName("playername") public String playername;

  @SerializedName("time") public String time;

  @SerializedName("coins") public int coins;

  @SerializedName("crystals") public int crystals;

  @SerializedName("lvl") public int level;

  @SerializedName("xp") public int xp;

  @SerializedName("coinswon") public int coinsWon;

  public SaveGame() {
  }

  /**
   * coinsWon is not included in the text.
   */
  @Override public String toString() {
    return "SaveGame{"
        + "playername='"
        + playername
        + '\''
        + ", email='"
        + email
        + '\''
        + ", time='"
        + time
        + '\''
        + ", coins="
        + coins
        + ", crystals="
        + crystals
        + ", lvl="
        + level
        + ", xp="
        + xp
        + '}';
  }
}
