/*
 * Gson-mapped holder for two string fields, ysxy and yhxy, made parcelable by @Parcelize.
 */
package com.belranex.answer.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ApkXyBean(
    @SerializedName("ysxy") val ysxy: String,
    @SerializedName("yhxy") val yhxy: String
) : Parcelable
