/*
 * Reports ad impressions and clicks to SNADS using the bid data held by an ad object. showAd and
 * clickAd both accept an untyped ad object and read showEcpm only when it is a TTLoadBase or
 * GMNativeAd. They map the network platform name to an SNEvent.AdPlatform through
 * convertAdPlatform and pass on the rit id; showAd also passes the view and the parsed preEcpm.
 * Any other object, or a null showEcpm, leaves only a log line, and exceptions thrown while
 * reading or reporting are caught and logged rather than rethrown.
 */
package com.calsalix.lib_ad.utils

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.base.TTLoadBase
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.sntech.ads.SNADS
import com.sntech.event.SNEvent

class AdUtils {
    companion object {
        private const val TAG = "TO-AdUtils"

        /**
         * Matching is exact and case-sensitive. Besides the named networks, several numeric codes
         * are grouped onto YLH, BQT and KUAISHOU. Any name not listed falls back to CSJ, so an
         * unknown network is reported as CSJ rather than rejected.
         */
        private fun convertAdPlatform(name: String): SNEvent.AdPlatform {
            // 纯字符串判断
            val platform = when {
                TextUtils.equals("pangle", name) -> SNEvent.AdPlatform.CSJ
                TextUtils.equals("gdt", name) -> SNEvent.AdPlatform.YLH
                TextUtils.equals("baidu", name) -> SNEvent.AdPlatform.BQT
                TextUtils.equals("ks", name) -> SNEvent.AdPlatform.KUAISHOU
                TextUtils.equals("sigmob", name) -> SNEvent.AdPlatform.SIGMOB
                TextUtils.equals("mintegral", name) -> SNEvent.AdPlatform.MTG
                TextUtils.equals("460", name) || TextUtils.equals("776", name) || TextUtils.equals(
                    "942",
                    name
                ) -> SNEvent.AdPlatform.YLH

                TextUtils.equals("744", name) || TextUtils.equals("777", name) || TextUtils.equals(
                    "944",
                    name
                ) -> SNEvent.AdPlatform.BQT

                TextUtils.equals("876", name) || TextUtils.equals("943", name) -> SNEvent.AdPlatform.KUAISHOU
                else -> SNEvent.AdPlatform.CSJ
            }
            Log.d(TAG, "convertAdPlatform: $platform, name: $name")
            return platform
        }

        fun clickAd(adInfo: Any?) {
            Log.d(TAG, "clickAd: ${adInfo?.javaClass?.simpleName}")
            try {
                var ecpmInfo: GMAdEcpmInfo? = null
                // Only these two types are read here; for any other type, or for null, ecpmInfo
                // stays null and nothing is sent.
                if (adInfo is TTLoadBase) {
                    ecpmInfo = adInfo.showEcpm
                } else if (adInfo is GMNativeAd) {
                    ecpmInfo = adInfo.showEcpm
                }
                if (ecpmInfo != null) {
                    val platformName = ecpmInfo.adNetworkPlatformName
                    val adPlatform = convertAdPlatform(platformName)
                    val adId = ecpmInfo.adNetworkRitId
                    val ecpm = ecpmInfo.preEcpm
                    val adEcpm = ecpm?.toDoubleOrNull() ?: 0.0
                    Log.d(TAG, "clickAd: platform: $adPlatform, adId: $adId, ecpm: $adEcpm, ")
                    // Click reporting sends only the platform and rit id; the parsed eCPM above
                    // appears only in the log.
                    SNADS.clickAd(adPlatform, adId)
                }
            } catch (e: Exception) {
                Log.e(TAG, "clickAd: ", e)
            }
        }

        fun showAd(view: View?, adInfo: Any?) {
            Log.d(TAG, "showAd: ${adInfo?.javaClass?.simpleName}")
            try {
                var ecpmInfo: GMAdEcpmInfo? = null
                if (adInfo is TTLoadBase) {
                    ecpmInfo = adInfo.showEcpm
                } else if (adInfo is GMNativeAd) {
                    ecpmInfo = adInfo.showEcpm
                }
                if (ecpmInfo != null) {
                    val platformName = ecpmInfo.adNetworkPlatformName
                    val adPlatform = convertAdPlatform(platformName)
                    val adId = ecpmInfo.adNetworkRitId
                    val ecpm = ecpmInfo.preEcpm
                    // A null or non-numeric preEcpm becomes 0.0, so "12.5" is sent as 12.5 and
                    // "abc" is sent as 0.0.
                    val adEcpm = ecpm?.toDoubleOrNull() ?: 0.0
                    Log.d(TAG, "showAd: platform: $adPlatform, adId: $adId, ecpm: $adEcpm, ")
                    SNADS.showAd(view, adPlatform, adId, adEcpm)
                }
            } catch (e: Exception) {
                Log.e(TAG, "showAd: ", e)
            }
        }
    }

}
