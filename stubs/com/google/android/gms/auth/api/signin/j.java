// Stand-in for the sign-in implementation switch map: implementation n picks intent kind a[n - 1].
package com.google.android.gms.auth.api.signin;

public final class j {
    public static final int[] a = {1, 2, 3};
}
