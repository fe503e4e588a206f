// Stand-in for GroMore's (ByteDance mediation SDK) GMNativeAdLoadCallback, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(List<GMNativeAd> ads);

    void onAdLoadedFail(AdError adError);
}
