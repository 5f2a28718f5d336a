// Stand-in for the support library's NotificationCompat: the builder and the big-text style, on the
// platform's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotificationCompat {
    public static final class Builder {
        private final Notification.Builder builder;
        /** the content intent */
        public PendingIntent mContentIntent;
        /** the priority */
        public int mPriority;

        public Builder(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        /**
         * Takes no argument and always turns auto-cancel on, unlike the library's
         * setAutoCancel(boolean).
         */
        public Builder setAutoCancel() {
            builder.setAutoCancel(true);
            return this;
        }

        public Notification build() {
            // The content intent and priority can only be set through these public fields, because
            // this builder has no setters for them.
            builder.setContentIntent(mContentIntent);
            builder.setPriority(mPriority);
            return builder.build();
        }
    }

    public static final class BigTextStyle {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
