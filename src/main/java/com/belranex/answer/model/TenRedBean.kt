package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * Seconds left before each of the ten red envelopes can be opened; 0 means it can be opened now.
 */
data class TenRedBean(
    @SerializedName("oneWaitTime") val oneWaitTime: Long,
    @SerializedName("twoWaitTime") val twoWaitTime: Long,
    @SerializedName("threeWaitTime") val threeWaitTime: Long,
    @SerializedName("fourWaitTime") val fourWaitTime: Long,
    @SerializedName("fiveWaitTime") val fiveWaitTime: Long,
    @SerializedName("sixWaitTime") val sixWaitTime: Long,
    @SerializedName("sevenWaitTime") val sevenWaitTime: Long,
    @SerializedName("eightWaitTime") val eightWaitTime: Long,
    @SerializedName("nineWaitTime") val nineWaitTime: Long,
    @SerializedName("tenWaitTime") val tenWaitTime: Long
)
