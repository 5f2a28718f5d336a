/*
 * A list of name and score pairs that can be reordered in place by score. sortPlayers copies the
 * list into a libGDX Array, sorts it by the natural order of Points and refills the original list.
 * It logs the order before and after sorting.
 */
package ke.co.zd.kadi.production.model;

import com.badlogic.gdx.utils.Array;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public class PlayerPoints {

  private static final transient String TAG = "i";

  @SerializedName("players") public ArrayList<Points> players = new ArrayList<>();

  public PlayerPoints() {
  }

  public void addPoints(Points points) {
    players.add(points);
  }

  public void sortPlayers() {
    BaseScreen.logDebug(TAG, "before sort: " + players);
    Array<Points> sortedPoints = new Array<>(players.toArray(new Points[0]));
    // The natural order comes from Points.compareTo, so the lowest score ends up first: scores 5,
    // 2, 9 become 2, 5, 9.
    sortedPoints.sort();
    // The same list object is cleared and refilled, so holders of a reference to players see the
    // new order.
    players.clear();
    players.addAll(Arrays.asList(sortedPoints.items));
    BaseScreen.logDebug(TAG, "after sort: " + players);
  }

  @Override public String toString() {
    return "PlayerPoints{" + "players=" + players + '}';
  }

  public static final class Points implements Comparable<Points> {
    @SerializedName("name") public String name;

    @SerializedName("points") public int points;

    /**
     * Gson uses this constructor, so a missing name becomes "" and a missing score becomes -1.
     */
    public Points() {
      name = "";
      points = -1;
    }

    public Points(String name, int points) {
      this.name = name;
      this.points = points;
    }

    @Override public int compareTo(Points other) {
      // The sign of the difference gives the order: points 3 against 7 returns -4, which places
      // this entry first.
      return this.points - other.points;
    }

    @Override public String toString() {
      return "Points{" + "name='" + name + '\'' + ", points=" + points + '}';
    }
  }
}
