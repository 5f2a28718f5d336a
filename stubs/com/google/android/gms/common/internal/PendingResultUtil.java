// Stand-in for the Play services PendingResultUtil: turns a sign-in answer or a status
// into a finished Task.
package com.google.android.gms.common.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class PendingResultUtil {
    /** the account of a sign-in result, or an ApiException with its status */
    public static Task<GoogleSignInAccount> toTask(GoogleSignInResult result, Object converter) {
        // Wraps an already finished result and ignores the converter; Play services takes a
        // PendingResult and converts it when it completes.
        return result.status.isSuccess() ? new Task<>(result.signInAccount, null) : new Task<>(null, new ApiException(result.status));
    }

    public static Task<Void> toVoidTask(Status status) {
        return status.isSuccess() ? new Task<>(null, null) : new Task<>(null, new ApiException(status));
    }
}
