/*
 * Keeps one lazily created shared instance and sends splash messages to the Android debug log
 * under a single tag.
 */
package com.belranex.answer.ad.config

import android.util.Log

class AdShowConfigManager {

    companion object {
        private const val TAG = "AdShowConfigManager::"

        private var instance: AdShowConfigManager? = null
            get() {
                if (field == null) {
                    field = AdShowConfigManager()
                }
                return field
            }

        fun instance(): AdShowConfigManager {
            return instance!!
        }


        fun logSplash(msg: String) {
            Log.d(TAG, "splash: $msg")
        }


    }

}
