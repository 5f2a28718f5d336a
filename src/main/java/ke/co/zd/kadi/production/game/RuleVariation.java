/*
 * Holds five on/off rule flags and converts them to and from a compact text form. serialize writes
 * each flag as 1 or 0, joined by the letter R, and parse reads them back in the same order. When
 * the text cannot be read, parse falls back to the defaults. equals compares all five flags, so
 * two variations match only when every flag agrees.
 */
package ke.co.zd.kadi.production.game;

import java.util.Arrays;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * Model representing rule variations active in the current game
 */
public class RuleVariation {

    private static final String TAG = "d";

    private StringBuilder builder;

    public boolean bombNiBomb;

    /** toggle cumulative picks */
    public boolean cumulativePick;

    public boolean limitedCumulativePick;

    /** toggle kickback as counter */
    public boolean kickbackAsCounter;

    /** toggle player elimination */
    public boolean isElimination;

    /**
     * Defaults turn cumulative picks and elimination on and the other three flags off, so
     * serialize gives 0R1R0R0R1.
     */
    public RuleVariation() {
        this.bombNiBomb = false;
        this.cumulativePick = true;
        this.limitedCumulativePick = false;
        this.kickbackAsCounter = false;
        this.isElimination = true;
    }

    public RuleVariation(boolean bombNiBomb,
                         boolean cumulativePick,
                         boolean limitedCumulativePick,
                         boolean kickbackAsCounter,
                         boolean isElimination) {
        this.bombNiBomb = bombNiBomb;
        this.cumulativePick = cumulativePick;
        this.limitedCumulativePick = limitedCumulativePick;
        this.kickbackAsCounter = kickbackAsCounter;
        this.isElimination = isElimination;
    }

    /**
     * Format variation as an "R"-separated string of flags
     *
     * @return formatted string
     */
    public final String serialize() {
        // A fresh builder on each call stops earlier output from being appended to.
        builder = new StringBuilder();
        // Flags go in a fixed order: bombNiBomb, cumulativePick, limited, kickback, elimination.
        // The limited slot is 1 only when cumulativePick is also on.
        return builder
                .append(this.bombNiBomb ? "1" : "0").append("R")
                .append(this.cumulativePick ? "1" : "0").append("R")
                .append((this.cumulativePick && this.limitedCumulativePick) ? "1" : "0").append("R")
                .append(this.kickbackAsCounter ? "1" : "0").append("R")
                .append(this.isElimination ? "1" : "0")
                .toString();
    }

    /**
     * Parse a given string to variation
     *
     * @param string string containing originally formatted string
     * @return variation model
     */
    public static RuleVariation parse(String string) {
        BaseScreen.logDebug(TAG, "[stringToVariation] parsing " + string);
        // split drops trailing empty parts, so 1R1R0R0R gives four parts and ends in the catch;
        // any parts after the fifth are ignored.
        String[] split = string.split("R");
        BaseScreen.logDebug(TAG, "[stringToVariation] split rules=" + Arrays.toString(split));
        RuleVariation variation = new RuleVariation();
        try {
            // Any part other than exactly 1 reads as false.
            variation.bombNiBomb = split[0].equals("1");
            variation.cumulativePick = split[1].equals("1");
            // Mirrors serialize, so a round trip matches equals except when limited was set
            // without cumulative.
            variation.limitedCumulativePick = variation.cumulativePick && split[2].equals("1");
            variation.kickbackAsCounter = split[3].equals("1");
            variation.isElimination = split[4].equals("1");
            BaseScreen.logDebug(TAG, "[stringToVariation] created variation: " + variation);
            return variation;
        } catch (Exception e) {
            e.printStackTrace();
            KadiGame.store.reportError(e);
            BaseScreen.logDebug(TAG, "[stringToVariation] Error parsing " + string + ", returning default variation");
            return new RuleVariation();
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof RuleVariation)) {
            return false;
        }

        RuleVariation other = (RuleVariation) obj;

        // limitedCumulativePick is compared even when cumulativePick is off.
        return other.isElimination == this.isElimination
                && other.bombNiBomb == this.bombNiBomb
                && other.kickbackAsCounter == this.kickbackAsCounter
                && other.cumulativePick == this.cumulativePick
                && other.limitedCumulativePick == this.limitedCumulativePick;
    }

    @Override
    public String toString() {
        return "RuleVariation{" +
                "bombNiBomb=" + bombNiBomb +
                ", cumulativePick=" + cumulativePick +
                ", limitedCumulativePick=" + limitedCumulativePick +
                ", kickbackAsCounter=" + kickbackAsCounter +
                ", isElimination=" + isElimination +
                '}';
    }
}
