/*
 * Loads and shows full-screen interstitials for the default ad unit or a given one. preload keeps
 * one ad in reserve; show uses it when ready and of that unit, otherwise loads a new ad and shows
 * it once loaded. Each shown ad forwards show, click and close to the registered callbacks, and a
 * failed on-demand load reports ERROR instead.
 */
package com.calsalix.lib_ad.interstitial

import android.app.Activity
import android.util.Log
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.calsalix.lib_ad.AdResultStatus

/**
 * Loads and shows full-screen interstitials. The ad being shown is kept as [currentAdInfo], and
 * every registered callback hears its show, click and finish, in the order they were added.
 */
class InterstitialManager private constructor() {

    companion object {
        private const val TAG = "InterstitialManager"
        // 默认插屏广告位
        private const val AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_ID"

        private val sInstance by lazy { InterstitialManager() }

        @JvmStatic
        fun getInstance() = sInstance
    }

    interface OnInterstitialCallback {
        fun onInterstitialShow(adSource: String?)
        fun onInterstitialFinish(id: String?, status: AdResultStatus?)
        fun onInterstitialClick()
    }

    private val mCallbacks = arrayListOf<OnInterstitialCallback>()
    private var mPreloadAd: GMInterstitialFullAd? = null

    var currentAdInfo: GMInterstitialFullAd? = null
        private set

    fun addCallback(callback: OnInterstitialCallback) {
        // Duplicates are ignored, so one callback does not hear each event twice.
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback)
    }

    private fun notify(action: (OnInterstitialCallback) -> Unit) {
        // Iterates over a copy, so a callback that adds another during an event does not cause a
        // ConcurrentModificationException.
        ArrayList(mCallbacks).forEach(action)
    }

    fun preload(activity: Activity) {
        // The reserve is stored at once, even while still loading, so a second preload starts
        // nothing.
        if (mPreloadAd == null) mPreloadAd = load(activity, AD_UNIT_ID, false)
    }

    fun show(activity: Activity) {
        show(activity, AD_UNIT_ID)
    }

    /**
     * Shows the preloaded interstitial when it is ready and of this unit, otherwise loads one and
     * shows it. A failed load finishes with [AdResultStatus.ERROR].
     */
    fun show(activity: Activity, adId: String) {
        val ad = mPreloadAd
        if (ad != null && ad.isReady && ad.adUnitId == adId) {
            // The reserve is cleared before showing so it is not shown a second time; a later
            // preload makes a new one.
            mPreloadAd = null
            showAd(activity, ad)
        } else {
            // This ad is not kept as the reserve, so a reserve that is not ready yet stays for a
            // later show.
            load(activity, adId, true)
        }
    }

    private fun load(activity: Activity, adId: String, showWhenLoaded: Boolean): GMInterstitialFullAd {
        val ad = GMInterstitialFullAd(activity, adId)
        ad.loadAd(object : GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullLoad() {
                if (showWhenLoaded) showAd(activity, ad)
            }

            override fun onInterstitialFullLoadFail(adError: AdError?) {
                Log.e(TAG, "onInterstitialFullLoadFail: $adId $adError")
                // A failed reserve is dropped so the next preload can try again; the identity
                // check leaves a newer reserve in place.
                if (mPreloadAd === ad) mPreloadAd = null
                if (showWhenLoaded) notify { it.onInterstitialFinish(adId, AdResultStatus.ERROR) }
            }
        })
        return ad
    }

    private fun showAd(activity: Activity, ad: GMInterstitialFullAd) {
        currentAdInfo = ad
        ad.setInterstitialFullAdListener(object : GMInterstitialFullAdListener {
            override fun onInterstitialFullShow() {
                notify { it.onInterstitialShow(ad.adUnitId) }
            }

            override fun onInterstitialFullClick() {
                notify { it.onInterstitialClick() }
            }

            override fun onInterstitialFullClosed() {
                notify { it.onInterstitialFinish(ad.adUnitId, AdResultStatus.SUCCESS) }
            }
        })
        ad.showInterstitialFullAd(activity)
    }

    /**
     * Releases the ads and forgets every callback.
     */
    fun destroy() {
        mPreloadAd?.destroy()
        mPreloadAd = null
        currentAdInfo?.destroy()
        currentAdInfo = null
        mCallbacks.clear()
    }
}
