// Stand-in for the Play services object wrapper that hands an object across the SDK boundary.
package com.google.android.gms.dynamic;

public final class b {
    final Object wrapped;

    private b(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static b a(Object object) {
        return new b(object);
    }
}
