package com.belranex.answer.temp

import android.app.Activity
import android.os.SystemClock
import com.belranex.answer.middle.base.BaseConstant
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.reward.RewardManager

/**
 * Shows the quiz's ads through the shared ad managers and keeps the scene of the last one asked
 * for, which the managers' callbacks report with the ad. The server's switches turn the ads off.
 */
object AdUtils {

    var SCENE = ""

    /**
     * When the last interstitial was asked for (SystemClock.elapsedRealtime), null before the first.
     */
    private var mLastInterstitialTime: Long? = null

    /**
     * Without an activity nothing is shown, but the scene is still recorded. With video ads off,
     * the callbacks hear the failure of a video that did not load.
     */
    fun showReward(activity: Activity?, scene: String) {
        SCENE = scene
        activity ?: return
        if (BaseConstant.VIDEO_AD) RewardManager.getInstance().show(activity) else RewardManager.getInstance().notifyLoadFail()
    }

    /**
     * Shown only with interstitials on and INTERSTITIAL_TIME seconds after the last one.
     */
    fun showInterstitialFullScreen(activity: Activity?, scene: String) {
        SCENE = scene
        activity ?: return
        val now = SystemClock.elapsedRealtime()
        val last = mLastInterstitialTime
        if (!BaseConstant.INSERT_SCREEN_AD || (last != null && now - last < BaseConstant.INTERSTITIAL_TIME * 1000)) return
        mLastInterstitialTime = now
        InterstitialManager.getInstance().show(activity)
    }
}
