/*
 * Gson maps the JSON money field into this single-value holder.
 */
package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

data class OpenRedBean(
        @SerializedName("money")
        val money: Double
)
