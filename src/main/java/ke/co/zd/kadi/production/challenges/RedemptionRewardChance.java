/*
 * Chooses reward ranges and chances for a round by resetting one shared object to base values and
 * then applying the settings of the band the round falls in: below 5, 5 to 9, 10 to 29, 30 to 59,
 * and 60 or more. Inside a band, values move in whole steps counted from the band's first round.
 * In every round the four probability fields total 100. forRound returns the same object each
 * time, so callers must read its values before the next call overwrites them.
 */
package ke.co.zd.kadi.production.challenges;

public final class RedemptionRewardChance {
    /**
     * The single shared object that forRound rewrites and returns.
     */
    private static RedemptionRewardChance instance = new RedemptionRewardChance();

    public int coinsMin, coinsMax, coinsProb;
    public int gemsMin, gemsMax, gemsProb;
    public int doubleCoinsProb;
    public int freeMatchProb;

    private RedemptionRewardChance() {
        reset();
    }

    /**
     * Base values that rounds below 5, including zero and negative rounds, keep unchanged: coins
     * only, from 10 to 50, with probability 100.
     */
    private void reset() {
        coinsMin = 10;
        coinsMax = 50;
        coinsProb = 100;

        gemsMin = 0;
        gemsMax = 0;
        gemsProb = 0;

        doubleCoinsProb = 0;
        freeMatchProb = 0;
    }

    public static RedemptionRewardChance forRound(int round) {
        instance.reset();

        if (round >= 5 && round < 10) {
            instance.coinsProb = 100;
            instance.coinsMin = 10;
            instance.coinsMax = 50;

            // Base coins increases by 5 each 1 round
            if (round > 5) {
                // Dividing by 1 gives one step per round past 5; round 8 gives 3 steps, so
                // coinsMin becomes 25 and coinsMax 80.
                int roundDiff = (round - 5) / 1;
                instance.coinsMin += (5 * roundDiff);
                instance.coinsMax += (10 * roundDiff);
            }
        }

        else if (round >= 10 && round < 30) {
            instance.coinsProb = 90;
            instance.coinsMin = 35;
            instance.coinsMax = 100;

            instance.gemsProb = 10;
            instance.gemsMin = 5;
            instance.gemsMax = 10;

            // Base coins increase by 5 and base gems by 2 every 2 rounds
            if (round > 10) {
                // Integer division makes two rounds share one step; round 15 gives 2 steps: coins
                // 45 to 120 at 86 and gems 9 to 20 at 14, still totalling 100.
                int roundDiff = (round - 10) / 2;
                instance.coinsMin += (5 * roundDiff);
                instance.coinsMax += (10 * roundDiff);

                instance.gemsMin += (2 * roundDiff);
                instance.gemsMax += (5 * roundDiff);

                // Decrease coins probability and increase gem prob every 2 rounds
                instance.coinsProb += (-2 * roundDiff);
                instance.gemsProb += (2 * roundDiff);
            }
        }

        else if (round >= 30 && round < 60) {
            instance.coinsProb = 60;
            instance.coinsMin = 85;
            instance.coinsMax = 200;

            instance.gemsProb = 30;
            instance.gemsMin = 25;
            instance.gemsMax = 60;

            instance.doubleCoinsProb = 10;

            // Base coins and gems increase every 4 rounds
            if (round > 30) {
                // Round 41 gives (41 - 30) / 4 = 2 steps: coins 89 to 210 at 50, gems 35 to 64 at
                // 36, double coins 14. Each step moves 5 points from coins to gems and double
                // coins, so the total stays 100.
                int roundDiff = (round - 30) / 4;
                instance.coinsMin += (2 * roundDiff);
                instance.coinsMax += (5 * roundDiff);

                instance.gemsMin += (5 * roundDiff);
                instance.gemsMax += (2 * roundDiff);

                // Decrease coins probability and increase gems probability every 4 rounds
                instance.coinsProb += (-5 * roundDiff);
                instance.gemsProb += (3 * roundDiff);

                // Increase double coins prob every 4 rounds
                instance.doubleCoinsProb += (2 * roundDiff);
            }
        }

        else if (round >= 60) {
            // From round 60 on, the coin and gem ranges stay fixed; only the probabilities change
            // below.
            instance.coinsProb = 10;
            instance.coinsMin = 105;
            instance.coinsMax = 250;

            instance.gemsProb = 50;
            instance.gemsMin = 45;
            instance.gemsMax = 85;

            instance.doubleCoinsProb = 25;
            instance.freeMatchProb = 15;

            if (round > 60) {
                // gemsProb falls by 3 for each 5 rounds while freeMatchProb rises by 3. Round 70
                // gives gemsProb 44 and freeMatchProb 21. From round 140 they stay at 2 and 63.
                int roundDiff = Math.min((round - 60) / 5, 16);

                instance.gemsProb += (-3 * roundDiff);
                // This step adds zero, so doubleCoinsProb stays 25 for all rounds above 60.
                instance.doubleCoinsProb += (0 * roundDiff);
                instance.freeMatchProb += (3 * roundDiff);
            }
        }

        return instance;
    }

    /**
     * Lists all eight fields in declaration order.
     */
    @Override
    public String toString() {
        return "RedemptionRewardChance{" +
                "coinsMin=" + coinsMin +
                ", coinsMax=" + coinsMax +
                ", coinsProb=" + coinsProb +
                ", gemsMin=" + gemsMin +
                ", gemsMax=" + gemsMax +
                ", gemsProb=" + gemsProb +
                ", doubleCoinsProb=" + doubleCoinsProb +
                ", freeMatchProb=" + freeMatchProb +
                '}';
    }
}
