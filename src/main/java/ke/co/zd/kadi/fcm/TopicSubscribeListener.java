package ke.co.zd.kadi.fcm;

import com.google.android.gms.tasks.c;
import com.google.android.gms.tasks.g;

import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public final class TopicSubscribeListener implements c<Void> {

    final TokenManager manager;

    public TopicSubscribeListener(TokenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(g<Void> task) {
        if (!task.b()) {
            BaseScreen.logError(TokenManager.TAG, "Unable to subscribe to topic");
        } else {
            BaseScreen.logDebug(TokenManager.TAG, "Successfully subscribed to topic");
        }
    }
}
