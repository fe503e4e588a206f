package com.calsalix.lib_common.utils

import android.os.Build
import java.util.Locale

/**
 * The phone's ROM, which is also the channel whose ad settings the app follows.
 */
object RomAdUtils {

    /**
     * The maker in lower case, e.g. "xiaomi".
     */
    @JvmStatic
    fun getName(): String = Build.MANUFACTURER.lowercase(Locale.ROOT)

    @JvmStatic
    fun getChannelName(): String = getName()

    /**
     * The channel as the server takes it.
     */
    @JvmStatic
    fun getChannelValue(): String = getChannelName()
}
