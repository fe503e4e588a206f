package com.calsalix.lib_ad.template

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A slot in a layout that shows a template native ad.
 */
class AdNativeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Loads an ad into this view; without an activity nothing is shown.
     */
    fun show(activity: Activity?) {
        activity ?: return
        NativeManager.getInstance().show(activity, this)
    }
}
