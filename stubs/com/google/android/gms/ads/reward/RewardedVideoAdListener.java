// Stand-in for the Mobile Ads RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** loaded */
    void a();

    /** opened */
    void b();

    /** started */
    void c();

    /** closed */
    void d();

    /** left the application */
    void e();

    /** completed */
    void f();

    void a(RewardItem reward);

    /** failed to load, with its error code */
    void a(int errorCode);
}
