// Stand-in for the Play services Task (real name; the obfuscated g is its parent).
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> extends g<T> {

    public Task(T result, Exception exception) {
        super(result, exception);
    }

    /** getResult(Class): throws the failure when it is of the given type */
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) throw type.cast(exception);
        return d();
    }

    public Task<T> a(Activity activity, OnCompleteListener<T> listener) {
        return a(listener);
    }

    public Task<T> a(final OnCompleteListener<T> listener) {
        post(() -> listener.a(this));
        return this;
    }

    public Task<T> a(final OnSuccessListener<? super T> listener) {
        if (b()) post(() -> listener.a(result));
        return this;
    }

    public Task<T> a(final OnFailureListener listener) {
        if (!b()) post(() -> listener.a(exception));
        return this;
    }
}
