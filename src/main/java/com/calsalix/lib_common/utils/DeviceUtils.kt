package com.calsalix.lib_common.utils

import android.os.Build
import android.webkit.WebSettings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import java.util.UUID

object DeviceUtils {

    fun getUserAgent(): String = WebSettings.getDefaultUserAgent(Utils.getApp())

    /**
     * An id built from the build fields, the same on every call on one device, for when no real
     * device id can be read.
     */
    fun getUniquePsuedoID(): String {
        val devIdShort = "35" + listOf(
            Build.BOARD, Build.BRAND, Build.SUPPORTED_ABIS.firstOrNull() ?: "", Build.DEVICE,
            Build.MANUFACTURER, Build.MODEL, Build.PRODUCT
        ).joinToString("") { (it.length % 10).toString() }
        return UUID(devIdShort.hashCode().toLong(), Build.FINGERPRINT.hashCode().toLong()).toString()
    }

    fun getAppVersionName(): String = AppUtils.getAppVersionName()
}
