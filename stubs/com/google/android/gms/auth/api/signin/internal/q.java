// Stand-in for the Play services sign-in Storage: the signed-in account, kept for the process.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class q {
    private static final q storage = new q();
    private GoogleSignInAccount account;

    public static q a(Context context) {
        return storage;
    }

    /** the saved default account, or null */
    public synchronized GoogleSignInAccount b() {
        return account;
    }

    synchronized void save(GoogleSignInAccount account) {
        this.account = account;
    }
}
