/*
 * Completion listener for the Firebase instance id request made by TokenManager.refresh. On
 * success it stores the token in the manager and calls updateToken to send it to the server. On
 * failure it logs a warning and leaves the previous token unchanged.
 */
package ke.co.zd.kadi.fcm;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public final class TokenListener implements OnCompleteListener<InstanceIdResult> {

    final TokenManager manager;

    public TokenListener(TokenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task)
    {
        if (!task.isSuccessful())
        {
            Log.w(TokenManager.TAG, "getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        manager.token = task.getResult().getToken();

        // Log and send to the server
        BaseScreen.logDebug(TokenManager.TAG, "token received: " + manager.token);
        manager.updateToken();
    }
}
