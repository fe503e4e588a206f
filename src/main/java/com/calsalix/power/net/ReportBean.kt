package com.calsalix.power.net

import com.google.gson.annotations.SerializedName

/**
 * The money a watched reward ad earned.
 */
data class ReportBean(@SerializedName("money") val money: String)
