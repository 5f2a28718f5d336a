// Stand-in for the Play services GoogleApiClient: the connection an API call goes through, here
// just the account it acts for.
package com.google.android.gms.common.api;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleApiClient {
    public final GoogleSignInAccount account;

    public GoogleApiClient(GoogleSignInAccount account) {
        this.account = account;
    }
}
