/*
 * Parcelable wrapper holding a total count and an ArrayList of ExtraHomeBean items read from the
 * JSON key cyList.
 */
package com.belranex.answer.extra

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraHomeContentBean(
    @SerializedName("total") val total: Int,
    @SerializedName("cyList") val cyList: ArrayList<ExtraHomeBean>
    ): Parcelable
