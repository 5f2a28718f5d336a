// Stand-in for the Mobile Ads SDK's registry: client settings and the flag reader.
package com.google.android.gms.internal.ads;

public final class dhn {
    private static final dhn flags = new dhn();

    /** the client settings */
    public static dhe b() {
        return new dhe();
    }

    /** the flag reader */
    public static dhn e() {
        return flags;
    }

    /** a flag's value: the stand-in has no remote flags, so each keeps its default */
    public <T> T a(bb<T> flag) {
        return flag.value;
    }
}
