/*
 * Leaderboard row mapped by Gson, using the same four keys that LobbyService sends when it updates
 * the leaderboard.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

public final class LeaderboardItem {

  @SerializedName("name") public String name;

  @SerializedName("coins") public int coins;

  @SerializedName("roundsWon") public int roundsWon;

  @SerializedName("roundsPlayed") public int roundsPlayed;

  @Override public String toString() {
    return "LeaderboardItem{"
        + "name='"
        + name
        + '\''
        + ", coins="
        + coins
        + ", roundsWon="
        + roundsWon
        + ", roundsPlayed="
        + roundsPlayed
        + '}';
  }

  /**
   * Equality compares only name, so two rows for the same player with different coins or rounds
   * count as equal. This also applies in List.contains and indexOf.
   */
  @Override public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    } else if (!(obj instanceof LeaderboardItem)) {
      return false;
    } else {
      LeaderboardItem other = (LeaderboardItem) obj;
      return name.equals(other.name);
    }
  }
}
