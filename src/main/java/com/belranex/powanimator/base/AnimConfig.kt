package com.belranex.powanimator.base

import android.animation.TimeInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

/**
 * Timing of one state animation: 300 ms decelerating, no delay, unless set otherwise.
 */
class AnimConfig {
    internal var delay = 0L
    internal var duration = 300L
    internal var interpolator: TimeInterpolator = DecelerateInterpolator()

    fun setDelay(delay: Long): AnimConfig {
        this.delay = delay
        return this
    }

    /**
     * Style 1 is linear; the first factor, when given, is the duration in ms.
     */
    fun setEase(style: Int, vararg factors: Float): AnimConfig {
        interpolator = if (style == LINEAR) LinearInterpolator() else DecelerateInterpolator()
        factors.firstOrNull()?.let { duration = it.toLong() }
        return this
    }

    companion object {
        private const val LINEAR = 1
    }
}
