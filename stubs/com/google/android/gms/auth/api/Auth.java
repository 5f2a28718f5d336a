// Stand-in for the Play services Auth entry point: reads the answer of the interactive sign-in.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.i;

public final class Auth {
    /** the sign-in API */
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        /** The stand-in's sign-in screen answers as a silent sign-in would */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return i.signIn();
        }
    }
}
