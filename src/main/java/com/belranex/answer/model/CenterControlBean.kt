/*
 * Holds a single string read by Gson from the flag key, made parcelable.
 */
package com.belranex.answer.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CenterControlBean(
    @SerializedName("flag") val flag: String
) : Parcelable
