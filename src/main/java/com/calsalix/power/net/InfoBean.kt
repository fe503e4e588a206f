package com.calsalix.power.net

import com.google.gson.annotations.SerializedName

/**
 * The user's balance and count, and the power page's flags.
 */
data class InfoBean(
    @SerializedName("money") val money: String, @SerializedName("count") val count: Int,
    @SerializedName("showSign") val showSign: Boolean, @SerializedName("showFirstButton") val showFirstButton: Boolean,
    @SerializedName("videoEnable") val videoEnable: Boolean
)
