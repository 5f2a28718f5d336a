// Stand-in for the Play services GoogleSignInResult: a status and, on success, the account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {
    public final Status status;
    public final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.status = status;
        this.signInAccount = account;
    }
}
