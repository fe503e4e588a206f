// Stand-in for GroMore's (ByteDance mediation SDK) GMUnifiedNativeAd, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.Collections;

/**
 * Loads template native ads for one unit id. A load succeeds once the SDK is initialised and gives
 * one ad; its render reports render success, then show. Callbacks are posted to the main thread.
 */
public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMNativeAdLoadCallback callback) {
        post(() -> {
            if (GMMediationAdSdk.configLoadSuccess()) {
                callback.onAdLoaded(Collections.singletonList(new ExpressAd()));
            } else {
                callback.onAdLoadedFail(new AdError(40001, "GMMediationAdSdk is not initialised"));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private class ExpressAd implements GMNativeAd {
        private final View expressView = new View(context);
        private GMNativeExpressAdListener listener;
        private GMAdEcpmInfo showEcpm;

        @Override
        public GMAdEcpmInfo getShowEcpm() {
            return showEcpm;
        }

        @Override
        public void setNativeAdListener(GMNativeExpressAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void render() {
            post(() -> listener.onRenderSuccess(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            post(() -> {
                showEcpm = new GMAdEcpmInfo(adUnitId);
                listener.onAdShow();
            });
        }

        @Override
        public View getExpressView() {
            return expressView;
        }
    }
}
