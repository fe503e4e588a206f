/*
 * NativeManager.show builds a GMUnifiedNativeAd for the ad unit, loads it, and keeps only the
 * first ad returned. It sets a listener on that ad and then renders it. A successful render swaps
 * the container's children for the ad's express view. Show and click events from the SDK pass
 * through notify to the callback list, which the singleton keeps for the whole process until
 * removeAllCallback clears it.
 */
package com.calsalix.lib_ad.template

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd

/**
 * Loads template native ads into a container. Every registered callback hears each ad's show and
 * click, with the ad, in the order they were added.
 */
class NativeManager private constructor() {

    companion object {
        private const val TAG = "NativeManager"
        // 信息流模板广告位
        private const val AD_UNIT_ID = "YOUR_NATIVE_AD_ID"

        private val sInstance by lazy { NativeManager() }

        @JvmStatic
        fun getInstance() = sInstance
    }

    interface OnNativeCallback {
        fun onNativeShow(ad: Any?)
        fun onNativeClick(ad: Any?)
    }

    /**
     * addCallback skips a callback that equals one already in the list, so each callback is called
     * at most once per event.
     */
    private val mCallbacks = arrayListOf<OnNativeCallback>()

    fun addCallback(callback: OnNativeCallback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback)
    }

    fun removeAllCallback() {
        mCallbacks.clear()
    }

    private fun notify(action: (OnNativeCallback) -> Unit) {
        // Walking a copy lets a callback add callbacks or clear the list while it is being
        // notified, without a ConcurrentModificationException.
        ArrayList(mCallbacks).forEach(action)
    }

    /**
     * Loads one ad and, once rendered, puts its view in [container] in place of what was there.
     */
    fun show(activity: Activity, container: ViewGroup) {
        GMUnifiedNativeAd(activity, AD_UNIT_ID).loadAd(object : GMNativeAdLoadCallback {
            override fun onAdLoaded(ads: MutableList<GMNativeAd>?) {
                // A null or empty list ends the load silently, and no callback hears about it.
                val ad = ads?.firstOrNull() ?: return
                ad.setNativeAdListener(object : GMNativeExpressAdListener {
                    override fun onRenderSuccess(width: Float, height: Float) {
                        // Each call to show loads a new ad, and this line drops whatever the
                        // container held, such as an earlier ad's view, so views do not stack.
                        container.removeAllViews()
                        container.addView(ad.expressView)
                    }

                    override fun onAdShow() {
                        notify { it.onNativeShow(ad) }
                    }

                    override fun onAdClick() {
                        notify { it.onNativeClick(ad) }
                    }
                })
                // The listener is set first so the render result is not missed.
                ad.render()
            }

            override fun onAdLoadedFail(adError: AdError?) {
                // A failed load is only logged; callbacks are not told and the container keeps its
                // views.
                Log.e(TAG, "onAdLoadedFail: $adError")
            }
        })
    }
}
