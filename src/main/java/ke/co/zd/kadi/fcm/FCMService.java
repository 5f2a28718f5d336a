/*
 * Handles incoming Firebase data messages. A message without a data payload or without a priority
 * entry is ignored. An inbox-priority message becomes a Message that is appended to the saved
 * Inbox, which is then saved again. A notification-priority message is shown as a system
 * notification. An inbox message also falls back to a notification when libGDX file access is
 * missing or storing it throws. New tokens are only logged here.
 */
package ke.co.zd.kadi.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.badlogic.gdx.Gdx;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ke.co.kadi.core.AndroidLauncher;
import ke.co.kadi.core.R;
import ke.co.zd.kadi.production.model.Inbox;
import ke.co.zd.kadi.production.model.Message;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * Firebase Cloud Messaging background service
 */
public class FCMService extends FirebaseMessagingService
{
    private static final String TAG = FCMService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            // Any priority value other than the two handled below is dropped silently.
            String priority = remoteMessage.getData().get("priority");
            if (priority == null)
                return;

            if (priority.equals("PRIORITY_INBOX"))
            {
                // Add the message to the inbox
                if (Gdx.files != null)
                {
                    // This runs only while libGDX file access exists. Any exception while
                    // building, loading or saving the inbox falls back to a notification, so the
                    // message is shown rather than lost.
                    try
                    {
                        Map data = remoteMessage.getData();

                        // Missing keys keep the literal text "null" rather than a Java null, so
                        // the stored message never holds null strings.
                        String type = "null", body = "null", fromWho = "null",
                                action = "null", sessionId = "null";
                        if (data.containsKey("type"))
                            type = (String) data.get("type");
                        if (data.containsKey("body"))
                            body = (String) data.get("body");
                        if (data.containsKey("fromWho"))
                            fromWho = (String) data.get("fromWho");
                        if (data.containsKey("action"))
                            action = (String) data.get("action");
                        if (data.containsKey("sessionId"))
                            sessionId = (String) data.get("sessionId");

                        Message message = new Message();
                        message.type = type;
                        message.body = body;
                        message.fromWho = fromWho;
                        message.putExtra("action", action);
                        message.putExtra("sessionId", sessionId);

                        Inbox inbox = Inbox.load();
                        inbox.messages.add(message);
                        // Ids are renumbered from 0 after each append so they match list
                        // positions. For example, three saved messages plus this one get ids 0 to
                        // 3.
                        for (int i = 0; i < inbox.messages.size(); i++)
                            inbox.messages.get(i).messageId = i;
                        inbox.save();
                    }
                    catch (Exception e)
                    {
                        showNotification(remoteMessage);
                    }
                }
                // Otherwise show the inbox message as a notification
                else
                {
                    showNotification(remoteMessage);
                }
            }
            else if (priority.equals("PRIORITY_NOTIFICATION"))
            {
                showNotification(remoteMessage);
            }
        }
    }

    private void showNotification(RemoteMessage remoteMessage)
    {
        Intent intent = new Intent(this, AndroidLauncher.class);

        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // Every notification opens AndroidLauncher in a new task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                0);

        // The notification uses the altTitle and altBody entries, not the inbox fields; when an
        // entry is missing, that text is null.
        String title = remoteMessage.getData().get("altTitle");
        String body = remoteMessage.getData().get("altBody");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, this.getString(R.string.main_notification_channel_id))
                .setSmallIcon(R.drawable.kadi_ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        notificationBuilder.mContentIntent = pendingIntent;

        NotificationCompat.Builder notification = notificationBuilder.setAutoCancel();
        // 0 is the default notification priority.
        notification.mPriority = 0;

        NotificationManagerCompat.from(this).notify(notification.build());
    }

    @Override
    public void onNewToken(String token)
    {
        // The new token is only logged; TokenManager.refresh is the path that sends a token to the
        // server.
        BaseScreen.logDebug(TAG, "onNewToken: " + token);
    }
}
