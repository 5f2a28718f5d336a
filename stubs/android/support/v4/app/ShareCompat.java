// Stand-in for the support library's ShareCompat: builds the share chooser intent.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public final class ShareCompat {
    public static final class IntentBuilder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence chooserTitle;

        public static IntentBuilder from(Activity activity) {
            // The activity is ignored here, whereas the library's builder records the calling
            // package and activity in the intent.
            return new IntentBuilder();
        }

        public IntentBuilder setType(String type) {
            intent.setType(type);
            return this;
        }

        public IntentBuilder setChooserTitle(CharSequence title) {
            chooserTitle = title;
            return this;
        }

        public IntentBuilder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Intent createChooserIntent() {
            return Intent.createChooser(intent, chooserTitle);
        }
    }
}
