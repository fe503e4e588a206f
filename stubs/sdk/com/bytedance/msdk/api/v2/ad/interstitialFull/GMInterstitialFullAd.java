// Stand-in for GroMore's (ByteDance mediation SDK) GMInterstitialFullAd, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.base.TTLoadBase;

/**
 * A full-screen interstitial for one unit id. A show reports show and close, in that order.
 */
public class GMInterstitialFullAd extends TTLoadBase {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMInterstitialFullAdLoadCallback callback) {
        load(callback::onInterstitialFullLoad, callback::onInterstitialFullLoadFail);
    }

    public void setInterstitialFullAdListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showInterstitialFullAd(Activity activity) {
        show(() -> listener.onInterstitialFullShow(), () -> { }, () -> listener.onInterstitialFullClosed());
    }
}
