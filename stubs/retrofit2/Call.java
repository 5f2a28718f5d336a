// Stand-in for Retrofit's Call, written for this project's callers.
package retrofit2;

import okhttp3.Request;

/**
 * Lacks Retrofit's execute, cancel and clone.
 */
public interface Call<T> {
    void enqueue(Callback<T> callback);

    Request request();
}
