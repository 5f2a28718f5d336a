/*
 * One turn of a game mapped by Gson: a flag, the cards to pick and to play, effect text, the
 * acting player, a custom card, the player whose turn it is and an emote. GameState starts with an
 * empty default Turn, which stays until JSON replaces it.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Turn {

  private static final String TAG = "k";

  @SerializedName("flag") public String flag = "";

  @SerializedName("cardsToPick") public ArrayList<CardData> cardsToPick = new ArrayList<>();

  @SerializedName("cardsToPlay") public ArrayList<CardData> cardsToPlay = new ArrayList<>();

  @SerializedName("effects") public String effects = "";

  @SerializedName("playerName") public String playerName = "";

  @SerializedName("customCard") public String customCard = "";

  @SerializedName("whoInTurn") public String whoInTurn = "";

  /**
   * sessionId defaults to -1 and can be seen only through toString.
   */
  @SerializedName("sessionId") private int sessionId = -1;

  @SerializedName("emote") public String emote = "";

  public Turn() {
  }

  @Override public String toString() {
    return "Turn{"
        + "flag='"
        + flag
        + '\''
        + ", playerName='"
        + playerName
        + '\''
        + ", effects='"
        + effects
        + '\''
        + ", cardsToPlay="
        + cardsToPlay
        + ", cardsToPick="
        + cardsToPick
        + ", customCard='"
        + customCard
        + '\''
        + ", whoInTurn='"
        + whoInTurn
        + '\''
        + ", sessionId="
        + sessionId
        + ", emote='"
        + emote
        + '\''
        + '}';
  }
}
