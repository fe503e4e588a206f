package com.calsalix.power.net

import com.google.gson.annotations.SerializedName

/**
 * The user's balance and count.
 */
data class InfoBean(@SerializedName("money") val money: String, @SerializedName("count") val count: Int)
