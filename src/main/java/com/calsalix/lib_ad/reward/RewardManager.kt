package com.calsalix.lib_ad.reward

import android.app.Activity
import android.util.Log
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.manager.AdManager

/**
 * Loads and shows reward videos. The ad being shown is kept as [currentAdInfo], and every
 * registered callback hears its show, click, reward and finish, in the order they were added.
 */
class RewardManager private constructor() {

    companion object {
        private const val TAG = "RewardManager"
        // 激励视频广告位
        private const val AD_UNIT_ID = "YOUR_REWARD_AD_ID"

        private val sInstance by lazy { RewardManager() }

        @JvmStatic
        fun getInstance() = sInstance
    }

    interface OnRewardCallback {
        fun onRewardClick()
        fun onRewardShow(adSource: String?)
        fun onRewardReward()
        fun onRewardFinish(id: String?, status: AdResultStatus?)
    }

    private val mCallbacks = arrayListOf<OnRewardCallback>()
    private var mPreloadAd: GMRewardAd? = null

    var currentAdInfo: GMRewardAd? = null
        private set

    fun addCallback(callback: OnRewardCallback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback)
    }

    fun removeCallback(callback: OnRewardCallback) {
        mCallbacks.remove(callback)
    }

    private fun notify(action: (OnRewardCallback) -> Unit) {
        ArrayList(mCallbacks).forEach(action)
    }

    fun preload(activity: Activity) {
        if (mPreloadAd == null) mPreloadAd = load(activity, false)
    }

    /**
     * Shows the preloaded video when it is ready, otherwise loads one and shows it. A failed load
     * finishes with [AdResultStatus.ERROR].
     */
    fun show(activity: Activity) {
        val ad = mPreloadAd
        mPreloadAd = null
        if (ad != null && ad.isReady) showAd(activity, ad) else load(activity, true)
    }

    private fun load(activity: Activity, showWhenLoaded: Boolean): GMRewardAd {
        val ad = GMRewardAd(activity, AD_UNIT_ID)
        ad.loadAd(object : GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {
                if (showWhenLoaded) showAd(activity, ad)
            }

            override fun onRewardVideoLoadFail(adError: AdError?) {
                Log.e(TAG, "onRewardVideoLoadFail: $adError")
                if (mPreloadAd === ad) mPreloadAd = null
                if (showWhenLoaded) notifyLoadFail()
            }
        })
        return ad
    }

    /**
     * Tells every callback that no video could be shown.
     */
    fun notifyLoadFail() {
        notify { it.onRewardFinish(AD_UNIT_ID, AdResultStatus.ERROR) }
    }

    private fun showAd(activity: Activity, ad: GMRewardAd) {
        currentAdInfo = ad
        var rewarded = false
        ad.setRewardAdListener(object : GMRewardedAdListener {
            override fun onRewardedAdShow() {
                AdManager.IS_REWARD_SHOW = true
                notify { it.onRewardShow(ad.adUnitId) }
            }

            override fun onRewardClick() {
                notify { it.onRewardClick() }
            }

            override fun onRewardVerify() {
                rewarded = true
                notify { it.onRewardReward() }
            }

            override fun onRewardedAdClosed() {
                // Closed before the reward counts as skipped.
                val status = if (rewarded) AdResultStatus.SUCCESS else AdResultStatus.JUMP
                notify { it.onRewardFinish(ad.adUnitId, status) }
            }
        })
        ad.showRewardAd(activity)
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
