/*
 * A GameState with lobby settings added: round and player counts, privacy, host, rules text,
 * duration and current round. Gson reads the inherited fields and these alike by their
 * SerializedName keys, so one JSON object fills both levels.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

/**
 * Extends {@link GameState} to add lobby-specific fields.
 */
public class LobbyGameState extends GameState {

  /**
   * When the JSON lacks these keys, gameId stays -1 and currentRound stays 1, while the other ints
   * stay 0.
   */
  @SerializedName("id") public int gameId = -1;

  @SerializedName("numRounds") public int rounds;

  @SerializedName("numPlayers") public int playerCount;

  @SerializedName("isPrivate") public boolean isPrivate;

  @SerializedName("host") public String host;

  @SerializedName("rules") public String rules;

  @SerializedName("duration") public int duration;

  @SerializedName("currRound") public int currentRound = 1;

  /**
   * duration is left out, and the parent's text is appended after a space.
   */
  @Override public String toString() {
    return "LobbyGameState{"
        + "id="
        + gameId
        + ", numRounds="
        + rounds
        + ", numPlayers="
        + playerCount
        + ", isPrivate="
        + isPrivate
        + ", host='"
        + host
        + '\''
        + ", rules='"
        + rules
        + '\''
        + ", currRound="
        + currentRound
        + "} "
        + super.toString();
  }
}
