// Stand-in for the support library's NotificationManagerCompat.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private static int nextId;
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** Each notification goes under a new id */
    public void notify(Notification notification) {
        synchronized (NotificationManagerCompat.class) {
            // The library's notify takes the caller's id, but here a counter shared by all
            // instances and starting at 0 supplies it.
            manager.notify(nextId++, notification);
        }
    }
}
