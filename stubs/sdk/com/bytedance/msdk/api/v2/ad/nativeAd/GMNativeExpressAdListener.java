// Stand-in for GroMore's (ByteDance mediation SDK) GMNativeExpressAdListener, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeExpressAdListener {
    void onRenderSuccess(float width, float height);

    void onAdShow();

    void onAdClick();
}
