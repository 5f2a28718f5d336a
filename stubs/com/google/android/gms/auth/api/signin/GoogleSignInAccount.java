// Stand-in for the Play services GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    /** the email */
    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }
}
