/*
 * Gson-mapped message with an iconPath that may be null, made parcelable by Kotlin's @Parcelize.
 */
package com.belranex.answer.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BulletScreenBean(
    @SerializedName("message") val message: String,
    @SerializedName("iconPath") val iconPath: String?
) : Parcelable
