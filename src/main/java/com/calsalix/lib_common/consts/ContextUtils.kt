package com.calsalix.lib_common.consts

import android.content.Context
import com.calsalix.lib_common.utils.CommonUtils

object ContextUtils {

    /**
     * Opens the page of that fragment class name; see CommonUtils.startModuleActivity.
     */
    @JvmStatic
    fun startModuleActivity(context: Context, fragmentClassName: String) {
        CommonUtils.startModuleActivity(context, fragmentClassName)
    }
}
