/*
 * Checks how FCMService handles incoming messages and what the app registers at start, against the
 * Firebase and game server objects these tests use. receive fills a data payload with a priority,
 * an INFO type and the same body in two fields, then hands it to a newly created service's
 * onMessageReceived. The tests check that a notification-priority message posts one system
 * notification and leaves the Inbox empty, and that an inbox-priority one posts nothing and is
 * stored instead.
 */
package ke.co.zd.kadi.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.model.Inbox;
import ke.co.zd.kadi.production.screens.MenuPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    private MenuPlayer player;

    private static void receive(String priority, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("priority", priority);
        data.put("type", "INFO");
        data.put("body", body);
        data.put("altTitle", "Kadi");
        data.put("altBody", body);
        // buildService(...).create() runs the service's onCreate before the message is handed
        // over.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void theAppSubscribesToTheGeneralTopicAndSendsItsTokenAtStart() throws Exception {
        // The stand-in's topics outlive the earlier tests' starts.
        FirebaseMessaging.getInstance().topics.clear();
        player = MenuPlayer.start();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("TOPIC_GENERAL_INFO"));
        // The token the server recorded for the started player must equal the instance id token,
        // which shows the app sent it during start.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), player.game.server.tokens.get("amina"));
    }

    @Test
    public void aNotificationMessageIsShownWhileAnInboxMessageIsKeptForTheInbox() throws Exception {
        player = MenuPlayer.start();
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        receive("PRIORITY_NOTIFICATION", "Double coins all weekend!");
        // Exactly one notification appears, titled Kadi, and the Inbox still holds nothing.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Kadi", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Inbox.load().messages.isEmpty());

        receive("PRIORITY_INBOX", "New decks in the store");
        // The count stays at 1 after the inbox message, so it posted nothing; Inbox.load returns
        // it as the first stored message.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("New decks in the store", Inbox.load().messages.get(0).body);
    }
}
