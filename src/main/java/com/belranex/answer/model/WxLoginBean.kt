/*
 * Holds the userId and a token read from the authorization JSON key.
 */
package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

data class WxLoginBean(@SerializedName("userId") val userId: String,
                       @SerializedName("authorization") val token: String)
