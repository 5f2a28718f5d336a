// Stand-in for the Play services GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    /** the email */
    public final String b_3;

    public GoogleSignInAccount(String email) {
        this.b_3 = email;
    }
}
