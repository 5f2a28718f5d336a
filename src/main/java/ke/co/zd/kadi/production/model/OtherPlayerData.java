/*
 * Stats of another player mapped by Gson, with all-lowercase JSON keys such as playername,
 * coinswon and roundsplayed. lastUpdate, challengesCompleted and adsWatched are private and have
 * no accessors here, so they can be seen only through toString.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

public final class OtherPlayerData {

  @SerializedName("playername") public String playername;

  @SerializedName("lastupdate") private String lastUpdate;

  @SerializedName("coinswon") public int coinsWon;

  @SerializedName("roundswon") public int roundsWon;

  @SerializedName("roundsplayed") public int roundsPlayed;

  @SerializedName("challcompleted") private int challengesCompleted;

  @SerializedName("adswatched") private int adsWatched;

  public OtherPlayerData() {
  }

  /**
   * Labels use the JSON key names rather than the Java field names.
   */
  @Override public String toString() {
    return "OtherPlayerData{"
        + "playername='"
        + playername
        + '\''
        + ", lastupdate='"
        + lastUpdate
        + '\''
        + ", coinswon="
        + coinsWon
        + ", roundswon="
        + roundsWon
        + ", roundsplayed="
        + roundsPlayed
        + ", challcompleted="
        + challengesCompleted
        + ", adswatched="
        + adsWatched
        + '}';
  }
}
