/*
 * Keeps process-wide mutable values in a companion object, so all code reads and writes one shared
 * copy.
 */
package com.belranex.answer.temp

class TempUtils {


    companion object {
        var isRisk: Boolean = false
        var YHXY = ""

        var YSXY = ""
        var WX_ID = "YOUR_WX_APP_ID"
        var DEVICE_ID = ""
        var POSITION = ""

        var PHONE_NUM = ""
        var ANDROID_ID = ""
        var MAC = ""
        var IMEI = ""
        var OAID = ""

        var blackBox = ""
        /**
         * A distinct JVM name is needed because the property's own getter already compiles to
         * getBlackBox.
         */
        @JvmName("getBlackBoxValue") fun getBlackBox() = blackBox

    }

}
