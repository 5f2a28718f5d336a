// Stand-in for the support library's MultiDex: this build is one dex, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    /**
     * This body is empty, whereas the library's install loads secondary dex files on older
     * platforms.
     */
    public static void install(Context context) {
    }
}
