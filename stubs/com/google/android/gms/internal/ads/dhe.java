// Stand-in for the Mobile Ads SDK's client settings, handed to the settings-service factory.
package com.google.android.gms.internal.ads;

public final class dhe {
}
