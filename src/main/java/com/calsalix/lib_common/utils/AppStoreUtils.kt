package com.calsalix.lib_common.utils

import android.content.Intent
import android.net.Uri

object AppStoreUtils {

    /**
     * The app market's page of that package, where the user can rate it.
     */
    fun getAppStoreIntent(packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
