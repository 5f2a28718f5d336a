/*
 * Public mutable counters with no behaviour, all starting at zero.
 */
package ke.co.zd.kadi.production.card;

/**
 * What a player gathered over the rounds of one match; the game summary shows and stores it.
 */
public class RoundStats {
    public int roundsPlayed, roundsWon, challengesCompleted;
    public int coins, gems, tokens, xp;
}
