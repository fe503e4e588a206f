/*
 * Wraps a message, a code and an optional content payload of type T.
 */
package com.belranex.answer.net

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(@SerializedName("message") val msg: String, @SerializedName("code") val code: Int, @SerializedName("content") val result: T?)
