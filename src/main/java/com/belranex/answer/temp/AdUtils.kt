package com.belranex.answer.temp

import android.app.Activity
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.reward.RewardManager

/**
 * Shows the quiz's ads through the shared ad managers and keeps the scene of the last one asked
 * for, which the managers' callbacks report with the ad.
 */
object AdUtils {

    var SCENE = ""

    /**
     * Without an activity nothing is shown, but the scene is still recorded.
     */
    fun showReward(activity: Activity?, scene: String) {
        SCENE = scene
        activity ?: return
        RewardManager.getInstance().show(activity)
    }

    fun showInterstitialFullScreen(activity: Activity?, scene: String) {
        SCENE = scene
        activity ?: return
        InterstitialManager.getInstance().show(activity)
    }
}
