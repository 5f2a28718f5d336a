// Stand-in for the support library's NotificationCompat under its obfuscated name: the builder (c)
// and the big-text style (b), on the platform's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class w {
    public static final class c {
        private final Notification.Builder builder;
        /** the content intent */
        public PendingIntent f;
        /** the priority */
        public int l;

        public c(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        /** setSmallIcon */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setContentTitle */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setStyle */
        public c a(b style) {
            builder.setStyle(style.style);
            return this;
        }

        /** setAutoCancel */
        public c a() {
            builder.setAutoCancel(true);
            return this;
        }

        /** build */
        public Notification c() {
            builder.setContentIntent(f);
            builder.setPriority(l);
            return builder.build();
        }
    }

    public static final class b {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** bigText */
        public b a(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
