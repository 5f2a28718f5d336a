// Stand-in for the Play services GoogleSignInStatusCodes.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;

    /** getStatusCodeString, for the failures the stand-in answers with */
    public static String getStatusCodeString(int code) {
        // Only code 4 gets a name in this stub; Play services also names its other status codes.
        return code == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "unknown status code: " + code;
    }
}
