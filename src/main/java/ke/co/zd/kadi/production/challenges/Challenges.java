/*
 * Builds ten game challenges as lazily created shared objects and wires each one to rules that
 * read and write the preference store held in KadiGame.prefs. Each factory creates its Challenge
 * on the first call and attaches a check rule that reads an unlocked flag, an unlock rule that
 * sets that flag, adds the challenge's rewards to running totals and raises a completion count, a
 * progress rule that copies that count back into the challenge, and a reset rule. The suit, joker
 * and travelling challenges also get a filter rule that keeps or sets stored state of its own.
 * resetRound clears the round totals and runs each reset rule, and the getters read the round
 * totals back.
 */
package ke.co.zd.kadi.production.challenges;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import ke.co.kadi.core.KadiGame;

/**
 * Holds only static state, so the cached challenges last as long as the class is loaded, while the
 * values their rules work on live in the preference store.
 */
public final class Challenges {
    /**
     * Cache slots for the factories below; each stays null until its factory first runs, and
     * allChallenges or resetRound fills all ten.
     */
    private static Challenge firstBlood, cardHog1, untouchable, noMercy,
                             heartache, bigSpoons, blingBling, goneClubbing,
                             comedian, travellingLight;
    /** Number of suit requests needed to complete the suit challenges */
    private static int requiredCount = 4;

    /**
     * Returns the cached challenge and builds it only once, so the rule closures are attached a
     * single time and later calls share the same object and its in-memory progress field.
     */
    public static Challenge firstBlood() {
        if (firstBlood != null)
            return firstBlood;

        firstBlood = new Challenge("ic_challenge_first_blood", "[GOLD]You started it!",
                "Drop the first Bomb", 1, 2, 1);

        // The check and unlock rules use the same flag key, so the check reads true once
        // unlockAndCount has run and stays true until onReset clears the flag.
        firstBlood.checkRule = isUnlocked("ke.co.zd.kadi.challenges.firstbloodunlocked");
        firstBlood.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.firstbloodunlocked",
                "ke.co.zd.kadi.challenges.timesfirstbloodcompleted");

        // Failing also sets the unlocked flag, but directly, so no reward is added to the totals
        // and the completion count behind progress is not raised.
        firstBlood.onFail = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.firstbloodunlocked", true);
                KadiGame.prefs.flush();
                return true;
            }
        };

        // Progress mirrors the completion count that unlockAndCount raises; onReset below clears
        // only the flag, so progress carries over from round to round.
        firstBlood.progressRule = loadProgress("ke.co.zd.kadi.challenges.timesfirstbloodcompleted");
        firstBlood.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.firstbloodunlocked", false);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return firstBlood;
    }

    /**
     * Built like firstBlood, with its own flag and count keys, but with no fail rule and no filter
     * rule.
     */
    public static Challenge cardHog1() {
        if (cardHog1 != null)
            return cardHog1;

        cardHog1 = new Challenge("ic_challenge_card_hog_1", "[PURPLE]Card Hog (1)",
                "Have 10 or more cards at once", 5, 1, 1);

        cardHog1.checkRule = isUnlocked("ke.co.zd.kadi.challenges.cardhog1unlocked");
        cardHog1.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.cardhog1unlocked",
                "ke.co.zd.kadi.challenges.cardhog1timescompleted");

        cardHog1.progressRule = loadProgress("ke.co.zd.kadi.challenges.cardhog1timescompleted");
        cardHog1.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.cardhog1unlocked", false);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return cardHog1;
    }

    /**
     * Same pattern as cardHog1, keyed on its own flag and completion count.
     */
    public static Challenge untouchable() {
        if (untouchable != null)
            return untouchable;

        untouchable = new Challenge("ic_challenge_untouchable", "[RED]Untouchable",
                "Block a Bomb worth 10 or more cards", 5, 1, 1);

        untouchable.checkRule = isUnlocked("ke.co.zd.kadi.challenges.untouchableunlocked");
        untouchable.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.untouchableunlocked",
                "ke.co.zd.kadi.challenges.untouchabletimescompleted");

        untouchable.progressRule = loadProgress("ke.co.zd.kadi.challenges.untouchabletimescompleted");
        untouchable.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.untouchableunlocked", false);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return untouchable;
    }

    public static Challenge noMercy() {
        if (noMercy != null)
            return noMercy;

        // Its count key has a different form from the other times-completed keys; the unlock rule
        // and loadProgress must both use the same key or progress would read a count that is never
        // raised.
        noMercy = new Challenge("ic_challenge_no_mercy", "[ORANGE]Merciless",
                "Drop a Bomb worth 15 or more cards", 5, 2, 2);

        noMercy.checkRule = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge challenge, ObjectMap<String, Object> data) {
                return KadiGame.prefs.getBoolean("ke.co.zd.kadi.challenges.nomercyunlocked", false);
            }
        };
        noMercy.checkRule = isUnlocked("ke.co.zd.kadi.challenges.nomercyunlocked");
        noMercy.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.nomercyunlocked",
                "ke.co.zd.kadi.challenges.nomercycompleted");

        noMercy.progressRule = loadProgress("ke.co.zd.kadi.challenges.nomercycompleted");
        noMercy.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.nomercyunlocked", false);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return noMercy;
    }

    /**
     * Besides its flag, this challenge keeps a stored Hearts counter that its filter raises and
     * its reset clears.
     */
    public static Challenge heartache() {
        if (heartache != null)
            return heartache;

        heartache = new Challenge("ic_challenge_heartache", "[PINK]Heartache",
                "Ask for Hearts 4 times", 3, 2, 1);

        heartache.checkRule = isUnlocked("ke.co.zd.kadi.challenges.heartacheunlocked");
        heartache.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.heartacheunlocked",
                "ke.co.zd.kadi.challenges.heartachetimescompleted");

        // Counts one Hearts request per call and saves the new total at once; after a reset it
        // returns false for the first three calls and true from the fourth on, e.g. a stored 3
        // becomes 4 and 4 >= requiredCount passes. The arguments are ignored.
        heartache.filterRule = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                final String k = "ke.co.zd.kadi.challenges.heartacheheartscounter";
                int totalHearts = KadiGame.prefs.getInteger(k);
                totalHearts++;
                KadiGame.prefs.putInteger(k, totalHearts);
                KadiGame.prefs.flush();
                return totalHearts >= requiredCount;
            }
        };

        heartache.progressRule = loadProgress("ke.co.zd.kadi.challenges.heartachetimescompleted");
        heartache.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.heartacheunlocked", false);
                // Zeroing the counter here means the four requests must come between two calls to
                // resetRound.
                KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.heartacheheartscounter", 0);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return heartache;
    }

    /**
     * Same counting pattern as heartache with a separate spade counter key, so requests for
     * different suits never add to each other's totals.
     */
    public static Challenge bigSpoons() {
        if (bigSpoons != null)
            return bigSpoons;

        bigSpoons = new Challenge("ic_challenge_big_spoons", "[CHARTREUSE]Big Spoons",
                "Ask for Spades 4 times", 1, 3, 1);

        bigSpoons.checkRule = isUnlocked("ke.co.zd.kadi.challenges.bigspoonsunlocked");
        bigSpoons.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.bigspoonsunlocked",
                "ke.co.zd.kadi.challenges.bigspoonstimescompleted");

        // Passes from the fourth call after a reset onward, e.g. stored 3 becomes 4 and passes;
        // each call writes and flushes the new total.
        bigSpoons.filterRule = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                final String k = "ke.co.zd.kadi.challenges.bigspoonsspadecounter";
                int totalSpades = KadiGame.prefs.getInteger(k);
                totalSpades++;
                KadiGame.prefs.putInteger(k, totalSpades);
                KadiGame.prefs.flush();
                return totalSpades >= requiredCount;
            }
        };

        bigSpoons.progressRule = loadProgress("ke.co.zd.kadi.challenges.bigspoonstimescompleted");
        bigSpoons.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.bigspoonsunlocked", false);
                KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.bigspoonsspadecounter", 0);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return bigSpoons;
    }

    /**
     * Same suit-counting pattern, with its own diamond counter key.
     */
    public static Challenge blingBling() {
        if (blingBling != null)
            return blingBling;

        blingBling = new Challenge("ic_challenge_bling_bling", "[CYAN]Bling Bling!",
                "Ask for Diamonds 4 times", 2, 3, 3);

        blingBling.checkRule = isUnlocked("ke.co.zd.kadi.challenges.blingblingunlocked");
        blingBling.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.blingblingunlocked",
                "ke.co.zd.kadi.challenges.blingblingtimescompleted");

        blingBling.filterRule = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                final String k = "ke.co.zd.kadi.challenges.blingblingdiamondcounter";
                int totalDiamonds = KadiGame.prefs.getInteger(k);
                totalDiamonds++;
                KadiGame.prefs.putInteger(k, totalDiamonds);
                KadiGame.prefs.flush();
                return totalDiamonds >= requiredCount;
            }
        };

        blingBling.progressRule = loadProgress("ke.co.zd.kadi.challenges.blingblingtimescompleted");
        blingBling.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.blingblingunlocked", false);
                KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.blingblingdiamondcounter", 0);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return blingBling;
    }

    /**
     * Same suit-counting pattern, with its own clubs counter key.
     */
    public static Challenge goneClubbing() {
        if (goneClubbing != null)
            return goneClubbing;

        goneClubbing = new Challenge("ic_challenge_gone_clubbing", "[GREEN]Gone Clubbing",
                "Ask for Clubs 4 times", 2, 1, 3);

        goneClubbing.checkRule = isUnlocked("ke.co.zd.kadi.challenges.goneclubbingunlocked");
        goneClubbing.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.goneclubbingunlocked",
                "ke.co.zd.kadi.challenges.goneclubbingtimescompleted");

        goneClubbing.filterRule = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                final String k = "ke.co.zd.kadi.challenges.goneclubbingclubscounter";
                int totalClubs = KadiGame.prefs.getInteger(k);
                totalClubs++;
                KadiGame.prefs.putInteger(k, totalClubs);
                KadiGame.prefs.flush();
                return totalClubs >= requiredCount;
            }
        };

        goneClubbing.progressRule = loadProgress("ke.co.zd.kadi.challenges.goneclubbingtimescompleted");
        goneClubbing.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.goneclubbingunlocked", false);
                KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.goneclubbingclubscounter", 0);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return goneClubbing;
    }

    public static Challenge comedian() {
        if (comedian != null)
            return comedian;

        comedian = new Challenge("ic_challenge_comedian", "[GOLD]Why So Serious?",
                "Play 2 Jokers in a single round", 2, 4, 3);

        comedian.checkRule = isUnlocked("ke.co.zd.kadi.challenges.comedianunlocked");
        comedian.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.comedianunlocked",
                "ke.co.zd.kadi.challenges.comediantimescompleted");

        // Adds the number of jokers played, taken from v, to a stored total and passes once that
        // total reaches 2, e.g. 1 stored plus 1 now gives 2 and passes; null data returns false
        // before the store is touched.
        comedian.filterRule = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                if (v == null)
                    return false;

                final String k = "ke.co.zd.kadi.challenges.comedianjokercounter";
                // Expects v to hold an Integer under this key, since the value is unboxed when it
                // is added to the stored total.
                Integer jokersPlayed = (Integer) v.get("jokersPlayed");

                int totalJokersPlayed = KadiGame.prefs.getInteger(k) + jokersPlayed;
                KadiGame.prefs.putInteger(k, totalJokersPlayed);
                KadiGame.prefs.flush();
                return totalJokersPlayed >= 2;
            }
        };

        comedian.progressRule = loadProgress("ke.co.zd.kadi.challenges.comediantimescompleted");
        comedian.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.comedianunlocked", false);
                // Clearing the joker counter makes the two jokers count only within one round.
                KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.comedianjokercounter", 0);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return comedian;
    }

    public static Challenge travellingLight() {
        if (travellingLight != null)
            return travellingLight;

        travellingLight = new Challenge("ic_challenge_travelling_light",
                "[ROYAL]Travelling Light",
                "Have less than 10 cards the entire round", 2, 2, 1);

        travellingLight.checkRule = isUnlocked("ke.co.zd.kadi.challenges.travellinglightunlocked");
        // Its count key uses a shorter prefix than its flag key; progressRule below reads the same
        // count key, so the two must change together.
        travellingLight.unlockRule = unlockAndCount("ke.co.zd.kadi.challenges.travellinglightunlocked",
                "ke.co.zd.kadi.challenges.travellingtimescompleted");

        // Sets the unlocked flag directly and returns true whatever the arguments, so on this path
        // no reward is added and the completion count is not raised.
        travellingLight.filterRule = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge challenge, ObjectMap<String, Object> data) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.travellinglightunlocked", true);
                KadiGame.prefs.flush();
                return true;
            }
        };

        travellingLight.progressRule = loadProgress("ke.co.zd.kadi.challenges.travellingtimescompleted");
        travellingLight.onReset = new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.challenges.travellinglightunlocked", false);
                KadiGame.prefs.flush();
                return true;
            }
        };

        return travellingLight;
    }

    /**
     * Builds the unlock rule that all ten challenges share: it marks the challenge unlocked, adds
     * each positive coin, token and gem reward to stored totals, and raises the challenge's own
     * completion count by one. The coin, gem and round-token totals are zeroed by resetRound,
     * while the lifetime token total is not, which is why tokens are added to both.
     */
    private static Challenge.Rule unlockAndCount(final String unlockPrefKey,
                                          final String countPrefKey) {
        return new Challenge.Rule() {
            @Override
            public boolean apply(Challenge challenge, ObjectMap<String, Object> data) {
                KadiGame.prefs.putBoolean(unlockPrefKey, true);

                final String k1 = "ke.co.zd.kadi.challenges.totalcoinreward";
                final String k2 = "ke.co.zd.kadi.challenges.totalgemreward";
                final String k4 = "ke.co.zd.kadi.challenges.totaltokenscollected";
                int totalCoinReward = KadiGame.prefs.getInteger(k1);
                int totalGemReward = KadiGame.prefs.getInteger(k2);
                int totalTokensCollected = KadiGame.prefs.getInteger(k4);

                // A zero or negative reward is skipped and leaves the stored total as it was; e.g.
                // a stored 10 coins and a coinReward of 5 become 15.
                if (challenge.coinReward > 0) {
                    totalCoinReward += challenge.coinReward;
                    KadiGame.prefs.putInteger(k1, totalCoinReward);
                }

                if (challenge.tokenReward > 0) {
                    final String k5 = "ke.co.zd.kadi.challenges.totaltokenrewardforround";
                    int totalTokenRewardForRound = KadiGame.prefs.getInteger(k5);
                    totalTokenRewardForRound += challenge.tokenReward;
                    KadiGame.prefs.putInteger(k5, totalTokenRewardForRound);

                    totalTokensCollected += challenge.tokenReward;
                    KadiGame.prefs.putInteger(k4, totalTokensCollected);
                }

                if (challenge.gemReward > 0) {
                    totalGemReward += challenge.gemReward;
                    KadiGame.prefs.putInteger(k2, totalGemReward);
                }

                // This flush saves the flag and reward totals; the count below is saved by a
                // second flush.
                KadiGame.prefs.flush();

                // The count rises by one on each unlock and nothing in this class lowers it, so it
                // reports completions across all rounds.
                int count = KadiGame.prefs.getInteger(countPrefKey);
                count += 1;
                KadiGame.prefs.putInteger(countPrefKey, count);
                KadiGame.prefs.flush();
                return true;
            }
        };
    }

    /**
     * Copies the stored count into the challenge's progress field and returns true; it reads the
     * store but never writes it.
     */
    private static Challenge.Rule loadProgress(final String key) {
        return new Challenge.Rule() {
            @Override
            public boolean apply(Challenge challenge, ObjectMap<String, Object> data) {
                challenge.progress = KadiGame.prefs.getInteger(key);
                return true;
            }
        };
    }

    /**
     * The explicit false default makes a flag that was never written read as locked.
     */
    private static Challenge.Rule isUnlocked(final String pref) {
        return new Challenge.Rule() {
            @Override
            public boolean apply(Challenge c, ObjectMap<String, Object> v) {
                return KadiGame.prefs.getBoolean(pref, false);
            }
        };
    }

    /**
     * Zeroes the per-round coin, gem, token and completed-this-round values, then runs each
     * challenge's onReset with null data. The lifetime token total and the completion counts are
     * kept. Going through allChallenges builds any challenge not yet created, so every reset rule
     * runs.
     */
    public static void resetRound() {
        KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.totalcoinreward", 0);
        KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.totalgemreward", 0);
        KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.totaltokenrewardforround", 0);
        KadiGame.prefs.putInteger("ke.co.zd.kadi.challenges.challengescompletedthisround", 0);
        KadiGame.prefs.flush();

        Array<Challenge> challenges = allChallenges();
        for (int i = 0; i < challenges.size; i++) {
            Challenge c = challenges.get(i);
            // Null data is accepted by every onReset rule here, since none of them reads it.
            if (c.onReset != null)
                c.onReset.apply(c, null);
        }
    }

    /**
     * Returns a new Array on each call, but it holds the cached challenge objects, always the same
     * ten in this fixed order.
     */
    public static Array<Challenge> allChallenges() {
        Array<Challenge> allChallenges = new Array<Challenge>();
        allChallenges.add(firstBlood());
        allChallenges.add(cardHog1());
        allChallenges.add(untouchable());
        allChallenges.add(noMercy());
        allChallenges.add(heartache());
        allChallenges.add(bigSpoons());
        allChallenges.add(blingBling());
        allChallenges.add(goneClubbing());
        allChallenges.add(comedian());
        allChallenges.add(travellingLight());
        return allChallenges;
    }

    /**
     * Reads the coin total that unlockAndCount adds to and resetRound zeroes.
     */
    public static int getTotalCoinReward() {
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totalcoinreward");
    }

    /**
     * Reads the gem total that unlockAndCount adds to and resetRound zeroes.
     */
    public static int getTotalGemReward() {
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totalgemreward");
    }

    /**
     * Reads the round's token total; the lifetime token total is kept under a different key.
     */
    public static int getTotalTokenRewardForRound() {
        return KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenrewardforround");
    }
}
