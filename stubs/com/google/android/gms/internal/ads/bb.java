// Stand-in for a Mobile Ads SDK flag with its default value.
package com.google.android.gms.internal.ads;

public final class bb<T> {
    final T value;

    bb(T value) {
        this.value = value;
    }
}
