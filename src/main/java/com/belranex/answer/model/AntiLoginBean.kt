/*
 * Gson-mapped pair of result and score, both kept as strings, parcelable via @Parcelize.
 */
package com.belranex.answer.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AntiLoginBean(
    @SerializedName("result") val result: String,
    @SerializedName("score") val score: String
) : Parcelable
