/*
 * Keeps one lazily created shared instance that counts splash shows. onShow stores the current
 * time, increments the count and logs it through AdShowConfigManager, while canShow ignores both
 * fields and answers true.
 */
package com.belranex.answer.config

import com.belranex.answer.ad.config.AdShowConfigManager

class SplashShowConfig {

    companion object {

        private var instance: SplashShowConfig? = null
            get() {
                if (field == null) {
                    field = SplashShowConfig()
                }
                return field
            }

        fun instance(): SplashShowConfig {
            return instance!!
        }

    }


    private var mShowCount = 0 //显示次数
    private var mShowTime = 0L // 显示时间

    fun canShow(): Boolean {
        return true
    }

    fun onShow() {
        mShowTime = System.currentTimeMillis()
        mShowCount++

        AdShowConfigManager.logSplash("onShow count: $mShowCount")
    }


}
