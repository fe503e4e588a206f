/*
 * Parcelable record that Gson fills from the JSON keys id, weekId, queDesc and queDetail through
 * SerializedName.
 */
package com.belranex.answer.extra

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraHomeBean(
    @SerializedName("id") val id: Int,
    @SerializedName("weekId") val weekId: Int,
    @SerializedName("queDesc") val queDesc: String,
    @SerializedName("queDetail") val queDetail: String
    ) : Parcelable
