// Stand-in for the Play Games entry point: its clients, its scope and the achievements API, which
// records each unlock and reveal.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Games {
    /** the games scope */
    public static final String SCOPE_GAMES_LITE = "https://www.googleapis.com/auth/games_lite";
    /** the achievements API */
    public static final Achievements Achievements = new Achievements();

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(context, account);
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient(context, account);
    }

    public static final class Achievements {
        /** "account/achievement id" of each unlock and reveal made */
        public final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<>());
        public final Set<String> revealed = Collections.synchronizedSet(new LinkedHashSet<>());

        public void reveal(GoogleApiClient client, String id) {
            revealed.add(client.account.email + "/" + id);
        }

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(client.account.email + "/" + id);
        }
    }
}
