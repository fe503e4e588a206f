package com.calsalix.lib_common.utils

import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Resources read through the application context.
 */
class ResUtils {
    companion object {
        fun getColor(resId: Int): Int = ContextCompat.getColor(Utils.getApp(), resId)

        fun getString(resId: Int): String = Utils.getApp().getString(resId)

        /**
         * The dimension in whole pixels.
         */
        fun getDimens(resId: Int): Int = Utils.getApp().resources.getDimensionPixelSize(resId)
    }
}
