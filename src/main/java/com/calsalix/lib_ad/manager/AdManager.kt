package com.calsalix.lib_ad.manager

import android.app.Activity
import android.content.Context
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.calsalix.lib_ad.template.NativeManager

/**
 * Starts the ad SDK and answers which ads may show.
 */
class AdManager private constructor() {

    companion object {
        /**
         * True from a reward video's show until the main activity comes back; no splash ad shows
         * over a reward video meanwhile.
         */
        @JvmField
        var IS_REWARD_SHOW = false

        private val sInstance by lazy { AdManager() }

        @JvmStatic
        fun getInstance() = sInstance
    }

    fun init(context: Context) {
        GMMediationAdSdk.initialize(context)
    }

    fun isSplashEnable() = GMMediationAdSdk.configLoadSuccess() && !IS_REWARD_SHOW

    fun isRewardEnable() = GMMediationAdSdk.configLoadSuccess()

    fun addNativeCallback(callback: NativeManager.OnNativeCallback) {
        NativeManager.getInstance().addCallback(callback)
    }

    fun removeAllNativeCallback() {
        NativeManager.getInstance().removeAllCallback()
    }

    /**
     * Opens the SDK's ad test tool.
     */
    fun test(activity: Activity) {
        GMMediationAdSdk.openTestTool(activity)
    }
}
