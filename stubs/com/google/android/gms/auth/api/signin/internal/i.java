// Stand-in for the Play services sign-in helpers: silent sign-in, sign-out and the sign-in intents.
// Sign-in succeeds only for the account named by the system property kadi.signin.account; without
// it the answer is SIGN_IN_REQUIRED (4).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class i {
    public static final String ACCOUNT_PROPERTY = "kadi.signin.account";
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** silentSignIn */
    public static GoogleSignInResult a(GoogleApiClient client, Context context, GoogleSignInOptions options, boolean local) {
        // The client, options and local flag are ignored, so requested scopes play no part; the
        // answer rests on the system property alone.
        return signIn();
    }

    /** signOut */
    public static Status a(GoogleApiClient client, Context context, boolean local) {
        Storage.getInstance(context).save(null);
        return new Status(0, null);
    }

    /** the sign-in intent when Play services does the sign-in */
    public static Intent a(Context context, GoogleSignInOptions options) {
        // All three intents carry only the action; the Play services sign-in intents also carry
        // the sign-in options.
        return new Intent(SIGN_IN_ACTION);
    }

    /** the sign-in intent when this process does the sign-in */
    public static Intent b(Context context, GoogleSignInOptions options) {
        return new Intent(SIGN_IN_ACTION);
    }

    /** the sign-in intent of the fallback flow */
    public static Intent c(Context context, GoogleSignInOptions options) {
        return new Intent(SIGN_IN_ACTION);
    }

    /** the answer to a sign-in attempt: the named account, saved as the signed-in one */
    public static GoogleSignInResult signIn() {
        String email = System.getProperty(ACCOUNT_PROPERTY, "");
        if (email.isEmpty()) {
            return new GoogleSignInResult(new Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED, "Sign in required"), null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email);
        Storage.getInstance((Context) null).save(account);
        return new GoogleSignInResult(new Status(0, null), account);
    }
}
