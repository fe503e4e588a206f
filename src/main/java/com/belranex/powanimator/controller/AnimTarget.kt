package com.belranex.powanimator.controller

import android.view.View

/**
 * The views given to PowAnimator.useAt, with the three kinds of animation on them.
 */
class AnimTarget internal constructor(private val views: List<View>) {
    fun visible() = VisibleStyle(views)
    fun touch() = TouchStyle(views)
    fun state() = StateStyle(views)
}
