// Stand-in for the Play services GoogleApiClient: the connection an API call goes through, here
// just the context and the account it acts for.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleApiClient {
    public final Context context;
    public final GoogleSignInAccount account;

    public GoogleApiClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }
}
