package com.calsalix.lib_common.utils

import com.google.gson.Gson

/**
 * The one Gson of the app.
 */
class GsonManager private constructor() {
    companion object {
        private val mGson = Gson()

        @JvmStatic
        fun getInstance(): Gson = mGson
    }
}
