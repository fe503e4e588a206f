// Stand-in for GroMore's (ByteDance mediation SDK) GMNativeAd, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/** A template (express) native ad: render it, then add its express view. */
public interface GMNativeAd {
    GMAdEcpmInfo getShowEcpm();

    void setNativeAdListener(GMNativeExpressAdListener listener);

    void render();

    View getExpressView();
}
