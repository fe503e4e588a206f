// Stand-in for GroMore's (ByteDance mediation SDK) GMRewardedAdLoadCallback, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();

    void onRewardVideoLoadFail(AdError adError);
}
