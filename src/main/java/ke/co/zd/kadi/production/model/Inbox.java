/*
 * Keeps the player's messages in a list stored as inbox.json in local storage. load parses that
 * file and falls back to an empty Inbox, and save writes the whole list back. removeMessage edits
 * the list and then saves, so every removal rewrites the file. Both methods build Gson with
 * serializeNulls, so null fields are written as explicit nulls.
 */
package ke.co.zd.kadi.production.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public class Inbox {

  private static final String TAG = "d";

  @SerializedName("messages") public ArrayList<Message> messages;

  public Inbox() {
    messages = new ArrayList<>();
  }

  public void removeMessage(Message message) {
    int index = -1;
    for (int i = 0; i < messages.size(); i++) {
      // Matching uses messageId rather than object identity. When ids repeat, the last match wins,
      // so only that one entry is removed.
      if (messages.get(i).messageId == message.messageId) {
        index = i;
      }
    }

    if (index >= 0) {
      messages.remove(index);
    }

    // The file is rewritten even when no message matched, with the list unchanged.
    save();
  }

  /**
   * The else branch, a parse failure and an empty file each yield a new empty Inbox.
   */
  public static Inbox load() {
    GsonBuilder builder = new GsonBuilder();
    builder.serializeNulls();
    Gson gson = builder.create();
    FileHandle file = Gdx.files.local("inbox.json");
    if (file.exists()) {
      String json = file.readString();
      try {
        Inbox inbox = gson.fromJson(json, Inbox.class);
        return inbox != null ? inbox : new Inbox();
      } catch (Exception ex) {
        // The exception text is logged and any stored messages are ignored for this session.
        Gdx.app.error(TAG, "Error parsing inbox:".concat(String.valueOf(ex)));
        return new Inbox();
      }
    } else {
      return new Inbox();
    }
  }

  public void save() {
    GsonBuilder builder = new GsonBuilder();
    builder.serializeNulls();
    Gson gson = builder.create();
    FileHandle file = Gdx.files.local("inbox.json");
    try {
      file.writeString(gson.toJson(this, Inbox.class));
    } catch (Exception ex) {
      KadiGame.store.reportError(ex);
      BaseScreen.logError(TAG, "Error saving inbox=" + ex.getMessage());
      // After reporting the failure, the file is overwritten with an empty inbox, so the stored
      // messages are replaced by an empty list.
      file.writeString(gson.toJson(new Inbox()));
    }
  }

  @Override public String toString() {
    return "Inbox{" + "messages=" + messages + '}';
  }

  public enum MessageType {

    INFO("INFO"), FRIEND_REQUEST("FRIEND_REQUEST"), DAILY_REWARD("DAILY_REWARD"), GAME_INVITE(
        "GAME_INVITE");

    public String label;

    MessageType(String label) {
      this.label = label;
    }

    @Override public String toString() {
      // Returns the constant name, which here always equals label.
      return super.toString();
    }
  }
}
