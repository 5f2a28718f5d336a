/*
 * Gson model of one card, with rank and suit read from JSON keys of the same names; a missing key
 * leaves its field at the empty default.
 */
package ke.co.zd.kadi.production.model;

import com.google.gson.annotations.SerializedName;

public final class CardData {

  @SerializedName("rank") public String rank = "";

  @SerializedName("suit") public String suit = "";

  public CardData() {
  }

  /**
   * Plain concatenation, rank then suit: rank "10" and suit "H" give "10H", and both empty give
   * "".
   */
  public String getCode() {
    return rank + suit;
  }

  @Override public String toString() {
    return "GamestateCard{" + "rank='" + rank + '\'' + ", suit='" + suit + '\'' + '}';
  }
}
