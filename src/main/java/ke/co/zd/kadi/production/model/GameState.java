/*
 * Snapshot of a game session mapped by Gson: the flag, tier, seated players and spectators, both
 * card piles and the current Turn. JSON keys come from the SerializedName values, so renaming a
 * Java field is harmless but changing a key string breaks parsing. The defaults set here remain
 * whenever a key is absent.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class GameState {

  public static final String TAG = "b";

  @SerializedName("flag") public String flag = "";

  @SerializedName("name") private String name = "";

  @SerializedName("tier") private int tier = -1;

  @SerializedName("players") public ArrayList<GamestatePlayer> players = new ArrayList<>();

  @SerializedName("spectators") private ArrayList<GamestatePlayer> spectators = new ArrayList<>();

  @SerializedName("gameOngoing") public boolean gameOngoing = false;

  @SerializedName("buyIn") public int buyIn = 28;

  @SerializedName("idleDeck") public ArrayList<CardData> idleDeck = new ArrayList<>();
  @SerializedName("discardPile") public ArrayList<CardData> discardPile = new ArrayList<>();

  @SerializedName("turn") public Turn turn = new Turn();
  @SerializedName("sessionId") private int sessionId = -1;

  /**
   * Returns the part of the flag before the first "|".
   *
   * @return String
   */
  public String getFlagName() {
    // Pattern.quote is needed because split takes a regex, and a bare "|" would split between
    // every character. For example, "A|B" yields "A", a flag without "|" comes back whole, and an
    // empty flag gives "".
    String[] parts = flag.split(Pattern.quote("|"));
    return parts[0];
  }

  /**
   * Only players whose playing flag is set are counted, and spectators are ignored. With three
   * players of whom two are playing, the result is 2.
   */
  public int countPlaying() {
    int playingCount = 0;
    for (int i = 0; i < players.size(); i++) {
      if (players.get(i).playing) {
        playingCount++;
      }
    }
    return playingCount;
  }

  @Override public String toString() {
    return "Gamestate2{"
        + "flag='"
        + flag
        + '\''
        + ", name='"
        + name
        + '\''
        + ", tier="
        + tier
        + ", players="
        + players
        + ", spectators="
        + spectators
        + ", gameOngoing="
        + gameOngoing
        + ", buyIn='"
        + buyIn
        + '\''
        + ", idleDeck="
        + idleDeck
        + ", discardPile="
        + discardPile
        + ", turn="
        + turn
        + '}';
  }
}
