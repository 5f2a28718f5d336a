/*
 * Inbox message mapped by Gson: an id, type text, body, sender and a string map of extras that
 * putExtra fills. Inbox finds and removes messages by messageId, so distinct ids keep removals
 * aimed at the right entry.
 */
package ke.co.zd.kadi.production.model;

import com.badlogic.gdx.utils.ObjectMap;
import com.google.gson.annotations.SerializedName;

public final class Message {

  @SerializedName("id") public int messageId;

  @SerializedName("type") public String type;

  @SerializedName("body") public String body;

  @SerializedName("fromWho") public String fromWho;

  /**
   * Starts with a small libGDX ObjectMap sized for two entries, which grows when more keys are
   * added.
   */
  @SerializedName("extras") public ObjectMap<String, String> extras = new ObjectMap<>(2);

  public Message() {
  }

  public void putExtra(String key, String value) {
    extras.put(key, value);
  }

  @Override public String toString() {
    return "Message{"
        + "type='"
        + type
        + '\''
        + ", body='"
        + body
        + '\''
        + ", fromWho='"
        + fromWho
        + '\''
        + ", extras="
        + extras.toString()
        + '}';
  }

  public enum MessageAction {
    ACTION_OPEN_STORE, ACTION_NEW_MULTIPLAYER_GAME;

    /**
     * Returns the constant name, the same as the default Enum.toString.
     */
    @Override public String toString() {
      return name();
    }
  }
}
