// Stand-in for the Play services GoogleApi, the base of the API clients.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleApi {
    /** the API client */
    public final GoogleApiClient apiClient;
    /** the context */
    public final Context applicationContext;

    protected GoogleApi(Context context, GoogleSignInAccount account) {
        this.applicationContext = context;
        this.apiClient = new GoogleApiClient(account);
    }
}
