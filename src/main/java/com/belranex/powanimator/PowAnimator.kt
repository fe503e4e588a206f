package com.belranex.powanimator

import android.view.View
import com.belranex.powanimator.controller.AnimTarget

/**
 * Entry point: PowAnimator.useAt(views).visible() / touch() / state(). Null views are skipped.
 */
object PowAnimator {
    @JvmStatic
    fun useAt(vararg views: View?): AnimTarget = AnimTarget(views.filterNotNull())
}
