// Stand-in for the support library's NotificationManagerCompat under its obfuscated name.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class z {
    private static int nextId;
    private final NotificationManager manager;

    private z(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** from */
    public static z a(Context context) {
        return new z(context);
    }

    /** notify, each notification under a new id */
    public void a(Notification notification) {
        synchronized (z.class) {
            manager.notify(nextId++, notification);
        }
    }
}
