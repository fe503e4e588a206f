package com.calsalix.power.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The power shell's reward dialogs.
 */
object AlertDialogFactory {

    /**
     * Offers the first reward; confirming watches a reward ad.
     */
    fun createAdFirstDialog(activity: Activity, onConfirm: (Boolean) -> Unit): AlertDialog {
        return AlertDialog.Builder(activity)
            .setTitle("新人福利")
            .setMessage("观看一段视频，即可领取新人红包")
            .setPositiveButton("立即领取") { _, _ -> onConfirm.invoke(true) }
            .show()
    }

    /**
     * Shows the money the reward earned; confirming claims it.
     */
    fun createAdSecondDialog(activity: Activity, money: String, onConfirm: (Boolean) -> Unit): AlertDialog {
        return AlertDialog.Builder(activity)
            .setTitle("恭喜获得")
            .setMessage("${money}元")
            .setPositiveButton("领取") { _, _ -> onConfirm.invoke(true) }
            .show()
    }
}
