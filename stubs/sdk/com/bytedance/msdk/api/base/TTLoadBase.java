// Stand-in for GroMore's (ByteDance mediation SDK) TTLoadBase, which is not served by any Maven repository.
package com.bytedance.msdk.api.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.function.Consumer;

/**
 * Base of the full-screen ads. Every callback is posted to the main thread. A load succeeds once
 * the SDK is initialised; the eCPM info exists from the show on.
 */
public abstract class TTLoadBase {
    private final String adUnitId;
    private GMAdEcpmInfo showEcpm;
    private boolean ready;

    protected TTLoadBase(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public boolean isReady() {
        return ready;
    }

    /** Posts onLoad when the SDK is initialised, otherwise onFail with the error. */
    protected void load(Runnable onLoad, Consumer<AdError> onFail) {
        post(() -> {
            if (GMMediationAdSdk.configLoadSuccess()) {
                ready = true;
                onLoad.run();
            } else {
                onFail.accept(new AdError(40001, "GMMediationAdSdk is not initialised"));
            }
        });
    }

    /** Posts the show, reward and close callbacks in that order; the ad can be shown once. */
    protected void show(Runnable onShow, Runnable onReward, Runnable onClose) {
        ready = false;
        post(() -> {
            showEcpm = new GMAdEcpmInfo(adUnitId);
            onShow.run();
        });
        post(onReward);
        post(onClose);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void destroy() {
        ready = false;
    }
}
