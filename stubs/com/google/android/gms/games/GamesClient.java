// Stand-in for the Play Games GamesClient.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

public final class GamesClient extends GoogleApi {
    GamesClient(Context context, GoogleSignInAccount account) {
        super(context, account);
    }

    /** sets where the games pop-ups show: this view, which needs nothing more */
    public Task<Void> setViewForPopups() {
        // Takes no view, unlike the Play services setViewForPopups(View), and always succeeds at
        // once.
        return new Task<>(null, null);
    }
}
