// Stand-in for the Mobile Ads RewardItem: the reward a watched ad grants.
package com.google.android.gms.ads.reward;

public final class RewardItem {
}
