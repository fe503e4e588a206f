/*
 * Describes the account record the server returns, read by Gson through the serialized names.
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson uses, so keys missing from the response keep these defaults instead of
 * becoming null. That keeps the non-null fields (userId, questionLevel, currentMoney, the correct
 * and login counts and canOutMoneyRestTime) usable without checks, while the nullable ones stay
 * null when absent.
 */
package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * The user's account as the server sends it. Every field has a zero default, so zero stands for a
 * guest with nothing earned. Times ending in RestTime are seconds left; oneHundredTime and
 * twoHundredTime are epoch milliseconds. Status strings use "1" for yes.
 */
data class UserBean(
    @SerializedName("userId") val userId: String = "",
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("nikeName") val nikeName: String? = null,
    @SerializedName("iconPath") val iconPath: String? = null,
    @SerializedName("guestStatus") val guestStatus: String? = null,
    @SerializedName("wxLoginStatus") val wxLoginStatus: String? = null,
    @SerializedName("level") val level: String? = null,
    @SerializedName("questionLevel") val questionLevel: Int = 0,
    @SerializedName("currentMoney") val currentMoney: Double = 0.0,
    @SerializedName("floorMoney") val floorMoney: Double? = null,
    @SerializedName("payStatus") val payStatus: String? = null,
    @SerializedName("approveStatus") val approveStatus: String? = null,
    @SerializedName("todayCorrectCount") val todayCorrectCount: Int = 0,
    @SerializedName("totalCorrectCount") val totalCorrectCount: Int = 0,
    @SerializedName("continueTime") val continueTime: Int = 0,
    @SerializedName("continueLoginTimes") val continueLoginTimes: Int = 0,
    @SerializedName("showLuckDraw") val showLuckDraw: String? = null,
    @SerializedName("luckDrawRestTime") val luckDrawRestTime: Long? = null,
    @SerializedName("showCanOutMoney") val showCanOutMoney: String? = null,
    @SerializedName("canOutMoney") val canOutMoney: Double? = null,
    @SerializedName("canOutMoneyRestTime") val canOutMoneyRestTime: Long = 0,
    @SerializedName("showUserTomorrowPick") val showUserTomorrowPick: String? = null,
    @SerializedName("showOneHundred") val showOneHundred: String? = null,
    @SerializedName("oneHundredOutMoney") val oneHundredOutMoney: Double? = null,
    @SerializedName("oneHundredTime") val oneHundredTime: Long? = null,
    @SerializedName("oneHundredAlreadyPick") val oneHundredAlreadyPick: String? = null,
    @SerializedName("showTwoHundred") val showTwoHundred: String? = null,
    @SerializedName("twoHundredOutMoney") val twoHundredOutMoney: Double? = null,
    @SerializedName("twoHundredTime") val twoHundredTime: Long? = null,
    @SerializedName("twoundredAlreadyPick") val twoundredAlreadyPick: String? = null
) {
    companion object {
        /**
         * One instance built from every default; since all properties are val, holders cannot
         * change it, and copy() gives an altered version.
         */
        val zero = UserBean()
    }
}
