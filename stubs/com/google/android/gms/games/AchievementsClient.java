// Stand-in for the Play Games AchievementsClient: hands back the achievements screen's intent.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

public final class AchievementsClient extends GoogleApi {
    AchievementsClient(Context context, GoogleSignInAccount account) {
        super(context, account);
    }

    /** Runs the call that fetches the achievements intent */
    public Task<Intent> doRead(n call) {
        // The call is ignored and the intent comes back at once, already finished.
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), null);
    }
}
