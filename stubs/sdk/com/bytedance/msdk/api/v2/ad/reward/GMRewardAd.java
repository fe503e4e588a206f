// Stand-in for GroMore's (ByteDance mediation SDK) GMRewardAd, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * A rewarded video for one unit id. A show reports show, reward and close, in that order.
 */
public class GMRewardAd extends TTLoadBase {
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMRewardedAdLoadCallback callback) {
        load(callback::onRewardVideoAdLoad, callback::onRewardVideoLoadFail);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        show(() -> listener.onRewardedAdShow(), () -> listener.onRewardVerify(), () -> listener.onRewardedAdClosed());
    }
}
