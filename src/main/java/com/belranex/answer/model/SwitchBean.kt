package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * The server's switches, read by Gson; AnswerViewModel.applySwitchSettings turns them into the
 * BaseConstant flags. Every field may be absent, so all are nullable.
 */
data class SwitchBean(
    @SerializedName("countDownSecond") val countDownSecond: Long?,
    @SerializedName("forceLogin") val forceLogin: String?,
    @SerializedName("pickMoney") val pickMoney: String?,
    @SerializedName("redForceSeeAd") val redForceSeeAd: String?,
    @SerializedName("answerCountDown") val answerCountDown: String?,
    @SerializedName("openScreenAd") val openScreenAd: String?,
    @SerializedName("videoAd") val videoAd: String?,
    @SerializedName("insertScreenAd") val insertScreenAd: String?,
    @SerializedName("riskControl") val riskControl: String?,
    @SerializedName("showRedLuck") val showRedLuck: String?,
    @SerializedName("showTodayPick") val showTodayPick: String?,
    @SerializedName("showTomorrowPick") val showTomorrowPick: String?,
    @SerializedName("infoStreamAd") val infoStreamAd: String?,
    @SerializedName("showGame") val showGame: String?,
    @SerializedName("gameRiskControl") val gameRiskControl: String?,
    @SerializedName("value") val value: String?
)
