/*
 * Wraps one telNum string mapped by Gson, made parcelable via @Parcelize.
 */
package com.belranex.answer.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactBean(
    @SerializedName("telNum") val telNum: String
) : Parcelable
