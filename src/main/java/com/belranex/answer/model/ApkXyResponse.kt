/*
 * Response envelope Gson fills from the code, message and content keys. It nests an ApkXyBean, so
 * the whole tree is parcelable.
 */
package com.belranex.answer.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ApkXyResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("content") val content: ApkXyBean
) : Parcelable
