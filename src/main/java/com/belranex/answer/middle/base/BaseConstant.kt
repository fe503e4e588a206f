/*
 * Holds app-wide ad and feature switches as mutable properties of one object, which other code
 * reads and writes directly. SHOW_AD_TYPE holds one of four string codes. The three check
 * functions work out from it whether all ad kinds, ad views, or ads other than auto-judged video
 * are allowed.
 */
package com.belranex.answer.middle.base

object BaseConstant {

    const val AD_TYPE0 = "0"                // 全部支持
    const val AD_TYPE1 = "1"                // 只支持广告点击下载，没有广告收益回调
    const val AD_TYPE2 = "2"                // 只支持广告点击下载和回调
    const val AD_TYPE3 = "3"                // 支持广告和回调，但是除了自动判断视频广告
    @JvmStatic
    var SHOW_AD_TYPE = AD_TYPE0             // 显示广告类型

    var IS_MAIN_EXIST = false               // 主界面是否已打开
    var INSERT_SCREEN_AD = true             // 插屏广告开关
    var INTERSTITIAL_TIME = 180L                // 插屏广告展示间隔

    /**
     * True only for "0". Any other code, including an unlisted one, gives false.
     */
    fun isAllSupport(): Boolean {
        return SHOW_AD_TYPE == AD_TYPE0
    }

    /**
     * Every code but "1" counts, so "2", "3" or an unlisted value such as "5" all give true.
     */
    fun isShowAdView(): Boolean {
        return SHOW_AD_TYPE != AD_TYPE1
    }
    /**
     * Exposed to Java as isShowAdViewValue, because the default getter name would clash with the
     * JVM name of isShowAdView().
     */
    @get:JvmName("isShowAdViewValue") val isShowAdView: Boolean get() = isShowAdView()

    /**
     * True only for "0" and "3". "1", "2" and unlisted codes give false.
     */
    fun isShowAdExceptAutoVideo(): Boolean {
        return SHOW_AD_TYPE == AD_TYPE0 || SHOW_AD_TYPE == AD_TYPE3
    }
    @get:JvmName("isShowAdExceptAutoVideoValue") val isShowAdExceptAutoVideo: Boolean get() = isShowAdExceptAutoVideo()

    // 其他开关
    var QQ_NUMBER =
        ""                       // QQ 号
    var SHOW_DELETE = false                 // 是否开启红包规则删除
    var PICK_MONEY = true                   // 是否开启提现
    var RED_FORCE_SEE_AD = true             // 是否开启领取红包强制看广告
    var ANSWER_COUNT_DOWN = true            // 是否开启答题倒计时
    var OPEN_SCREEN_AD = true               // 是否开启开屏广告
    var VIDEO_AD = true                     // 是否开启视频广告
    var SHOW_RED_LUCK = true                // 是否展示红包运势
    var SHOW_TODAY_PICK = true              // 是否展示今日提现
    var SHOW_TOMORROW_PICK = true           // 是否展示明日提现
    var AGREEMENT_TYPE = "1"
    var SHOW_STREAM = true
    var RISK_CONTROL = false
    var FORCE_LOGIN = false
    var SHOW_GAME = false
    var GAME_RISK_CONTROL = false
    var SHOW_DOUBLE_SPLASH = false
}
