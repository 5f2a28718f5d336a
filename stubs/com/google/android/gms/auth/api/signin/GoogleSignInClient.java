// Stand-in for the Play services GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;

public class GoogleSignInClient extends GoogleApi {
    /** the result-to-account converter handed along with a silent sign-in */
    public static final Object a = new Object();

    /** the sign-in implementations: c is this process's own */
    public static final class b {
        public static final int c = 3;
    }

    /** the options */
    public final GoogleSignInOptions apiOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        super(context, null);
        this.apiOptions = options;
    }

    /** the sign-in implementation in use: always this process's own */
    public int a() {
        return b.c;
    }
}
