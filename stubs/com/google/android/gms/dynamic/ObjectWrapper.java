// Stand-in for the Play services object wrapper that hands an object across the SDK boundary; the
// stand-in SDK has no other side, so the wrapper holds nothing.
package com.google.android.gms.dynamic;

public final class ObjectWrapper {
    private ObjectWrapper() {
    }

    public static ObjectWrapper wrap(Object object) {
        // The object is dropped in this stub, whereas the Play services wrapper keeps it for
        // unwrapping.
        return new ObjectWrapper();
    }
}
