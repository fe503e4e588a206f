// Stand-in for GroMore's (ByteDance mediation SDK) GMInterstitialFullAdListener, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

public interface GMInterstitialFullAdListener {
    void onInterstitialFullShow();

    void onInterstitialFullClick();

    void onInterstitialFullClosed();
}
