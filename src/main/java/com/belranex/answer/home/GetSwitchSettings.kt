/*
 * Copies a switch configuration into the shared, mutable BaseConstant fields, logs the resulting
 * values, and only then passes the bean's value to the callback.
 */
package com.belranex.answer.home

import android.util.Log

import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.model.SwitchBean

fun AnswerViewModel.applySwitchSettings(bean: SwitchBean, callback: (String?) -> Unit) {
    // The flags use two encodings. Some are true only when the field equals "1", so null gives
    // false. Others treat "0" as on and default null to "0", so a missing field turns them on. For
    // example, a null videoAd gives VIDEO_AD true, while a null forceLogin gives FORCE_LOGIN
    // false. The two game flags compare with "0" without a default, so null makes them false. A
    // null countDownSecond falls back to 180.
    Log.d("AnswerViewModel::", "getSwitch: $bean")
    /**
     * 广告相关开关配置
     */
    // 插屏广告时间间隔
    BaseConstant.INTERSTITIAL_TIME = bean.countDownSecond ?: 180
    // 强制登录
    BaseConstant.FORCE_LOGIN = bean.forceLogin == "1"
    // 直接提现开关
    BaseConstant.PICK_MONEY = bean.pickMoney == "1"
    // 红包强制看广告
    BaseConstant.RED_FORCE_SEE_AD = bean.redForceSeeAd == "1"
    // 答题倒计时开关
    BaseConstant.ANSWER_COUNT_DOWN = bean.answerCountDown == "1"
    // 开屏广告
    BaseConstant.OPEN_SCREEN_AD = (bean.openScreenAd ?: "0") == "0"
    // 视频广告
    BaseConstant.VIDEO_AD = (bean.videoAd ?: "0") == "0"
    // 插屏广告
    BaseConstant.INSERT_SCREEN_AD = (bean.insertScreenAd ?: "0") == "0"
    // 是否风险控制
    BaseConstant.RISK_CONTROL = bean.riskControl == "1"
    // 是否开启红包接龙
    BaseConstant.SHOW_RED_LUCK = (bean.showRedLuck ?: "0") == "0"
    // 是否开启今日领取提现
    BaseConstant.SHOW_TODAY_PICK = (bean.showTodayPick ?: "0") == "0"
    // 是否开启明日领取提现
    BaseConstant.SHOW_TOMORROW_PICK = (bean.showTomorrowPick ?: "0") == "0"
    // 是否显示信息流广告
    BaseConstant.SHOW_STREAM = (bean.infoStreamAd ?: "0") == "0"

    /**
     * 游戏相关配置
     */
    // 是否显示游戏
    BaseConstant.SHOW_GAME = bean.showGame == "0"
    // 游戏是否风控
    BaseConstant.GAME_RISK_CONTROL = bean.gameRiskControl == "0"

    Log.d(
        "AnswerViewModel::",
        "INTERSTITIAL_TIME: ${BaseConstant.INTERSTITIAL_TIME}, FORCE_LOGIN: ${BaseConstant.FORCE_LOGIN}, PICK_MONEY: ${BaseConstant.PICK_MONEY}, RED_FORCE_SEE_AD: ${BaseConstant.RED_FORCE_SEE_AD}, ANSWER_COUNT_DOWN: ${BaseConstant.ANSWER_COUNT_DOWN}, "
    )
    Log.d(
        "AnswerViewModel::",
        "OPEN_SCREEN_AD: ${BaseConstant.OPEN_SCREEN_AD}, VIDEO_AD: ${BaseConstant.VIDEO_AD}, INSERT_SCREEN_AD: ${BaseConstant.INSERT_SCREEN_AD}"
    )
    // SHOW_DOUBLE_SPLASH is logged here but not assigned in this function.
    Log.d(
        "AnswerViewModel::",
        "SHOW_RED_LUCK: ${BaseConstant.SHOW_RED_LUCK}, SHOW_TODAY_PICK: ${BaseConstant.SHOW_TODAY_PICK}, SHOW_TOMORROW_PICK: ${BaseConstant.SHOW_TOMORROW_PICK}, SHOW_DOUBLE_SPLASH: ${BaseConstant.SHOW_DOUBLE_SPLASH}"
    )
    // The callback runs after every field is assigned, so it sees the new settings.
    callback.invoke(bean.value)
}
