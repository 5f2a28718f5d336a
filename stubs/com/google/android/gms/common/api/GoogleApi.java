// Stand-in for the Play services GoogleApi, the base of the API clients.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleApi {
    /** the API client */
    public final GoogleApiClient h;
    /** the context */
    public final Context b_3;

    protected GoogleApi(Context context, GoogleSignInAccount account) {
        this.b_3 = context;
        this.h = new GoogleApiClient(account);
    }
}
