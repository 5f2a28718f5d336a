// Stand-in for the Play services sign-in Storage: the signed-in account, kept for the process.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Storage {
    private static final Storage storage = new Storage();
    /**
     * Kept in memory only, unlike Play services, which keeps the signed-in account in shared
     * preferences.
     */
    private GoogleSignInAccount account;

    public static Storage getInstance(Context context) {
        return storage;
    }

    /** the saved default account, or null */
    public synchronized GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        return account;
    }

    synchronized void save(GoogleSignInAccount account) {
        this.account = account;
    }
}
