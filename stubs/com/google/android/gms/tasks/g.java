// Stand-in for the Play services Task under its obfuscated name: a finished result or failure.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class g<T> {
    final T result;
    final Exception exception;

    public g(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** isSuccessful */
    public boolean b() {
        return exception == null;
    }

    /** getResult */
    public T d() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    /** getException */
    public Exception e() {
        return exception;
    }

    /** addOnCompleteListener */
    public g<T> a(final c<T> listener) {
        post(() -> listener.a(this));
        return this;
    }

    // Listeners run on the main thread, as the real tasks deliver them.
    static void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }
}
