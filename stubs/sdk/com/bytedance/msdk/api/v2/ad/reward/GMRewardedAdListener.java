// Stand-in for GroMore's (ByteDance mediation SDK) GMRewardedAdListener, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.reward;

public interface GMRewardedAdListener {
    void onRewardedAdShow();

    void onRewardClick();

    void onRewardVerify();

    void onRewardedAdClosed();
}
