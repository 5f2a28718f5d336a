package ke.co.zd.kadi.fcm;

import android.util.Log;

import com.google.android.gms.tasks.c;
import com.google.android.gms.tasks.g;
import com.google.firebase.iid.a_2;

import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public final class TokenListener implements c<a_2> {

    final TokenManager manager;

    public TokenListener(TokenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(g<a_2> task)
    {
        if (!task.b())
        {
            Log.w(TokenManager.TAG, "getInstanceId failed", task.e());
            return;
        }

        // Get new Instance ID token
        manager.token = task.d().a();

        // Log and send to the server
        BaseScreen.logDebug(TokenManager.TAG, "token received: " + manager.token);
        manager.updateToken();
    }
}
