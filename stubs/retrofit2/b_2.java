// Stand-in for Retrofit's Call under its obfuscated name.
package retrofit2;

import okhttp3.aa;

public interface b_2<T> {
    /** enqueue */
    void a(d<T> callback);

    /** request */
    aa c();
}
