// Stand-in for the Play services PendingResult-to-Task helper: turns a sign-in answer or a status
// into a finished Task.
package com.google.android.gms.common.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class s {
    /** the account of a sign-in result, or an ApiException with its status */
    public static Task<GoogleSignInAccount> a(GoogleSignInResult result, Object converter) {
        return result.a.c() ? new Task<>(result.b, null) : new Task<>(null, new ApiException(result.a));
    }

    public static Task<Void> a(Status status) {
        return status.c() ? new Task<>(null, null) : new Task<>(null, new ApiException(status));
    }
}
