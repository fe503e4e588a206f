package com.calsalix.power.net

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every power endpoint; code 100 means success.
 */
data class PowerResponse<T>(@SerializedName("code") val code: Int, @SerializedName("msg") val msg: String?, @SerializedName("data") val data: T?)
