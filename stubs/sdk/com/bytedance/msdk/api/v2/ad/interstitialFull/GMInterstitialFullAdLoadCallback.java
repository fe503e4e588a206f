// Stand-in for GroMore's (ByteDance mediation SDK) GMInterstitialFullAdLoadCallback, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullLoad();

    void onInterstitialFullLoadFail(AdError adError);
}
