/*
 * Logs whether a topic subscription started by TokenManager.subscribeToTopic succeeded. A failure
 * is only logged, without the task's exception, and is not retried.
 */
package ke.co.zd.kadi.fcm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public final class TopicSubscribeListener implements OnCompleteListener<Void> {

    final TokenManager manager;

    public TopicSubscribeListener(TokenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            BaseScreen.logError(TokenManager.TAG, "Unable to subscribe to topic");
        } else {
            BaseScreen.logDebug(TokenManager.TAG, "Successfully subscribed to topic");
        }
    }
}
