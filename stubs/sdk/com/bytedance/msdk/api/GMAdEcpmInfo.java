// Stand-in for GroMore's (ByteDance mediation SDK) GMAdEcpmInfo, which is not served by any Maven repository.
package com.bytedance.msdk.api;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The eCPM info of a shown ad, built from the unit id the ad was given: the network is Pangle
 * (platform id 1), the rit id is the unit id, the pre-eCPM (in fen) is taken from the unit id's
 * hash, and the request id is the unit id with a running number.
 */
public class GMAdEcpmInfo {
    private static final AtomicInteger REQUEST_NO = new AtomicInteger();
    private final String adNetworkRitId;
    private final String preEcpm;
    private final String requestId;

    public GMAdEcpmInfo(String adUnitId) {
        adNetworkRitId = adUnitId;
        preEcpm = String.format(Locale.US, "%.2f", Math.floorMod(adUnitId.hashCode(), 100000) / 100.0);
        requestId = adUnitId + "_" + REQUEST_NO.incrementAndGet();
    }

    public String getAdNetworkPlatformName() {
        return "pangle";
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getRequestId() {
        return requestId;
    }
}
