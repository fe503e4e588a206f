/*
 * Applies an AnimState's values to each view, either at once (setTo) or through one ObjectAnimator
 * per view that moves every property together (to). A shared weak map remembers the animator last
 * started on each view, and each new call cancels that one first.
 */
package com.belranex.powanimator.controller

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import com.belranex.powanimator.base.AnimConfig
import java.util.WeakHashMap

/**
 * Sets views to an AnimState at once, or animates them to it. Either one stops the animation the
 * view was running.
 */
class StateStyle internal constructor(private val views: List<View>) {

    fun setTo(state: AnimState): StateStyle {
        views.forEach { v ->
            sRunning.remove(v)?.cancel()
            state.values.forEach { (p, value) -> p.property.set(v, value) }
        }
        return this
    }

    fun to(state: AnimState, vararg configs: AnimConfig): StateStyle {
        // Only the first config is used; with none, the 300 ms decelerating default applies.
        val config = configs.firstOrNull() ?: AnimConfig()
        views.forEach { v ->
            sRunning.remove(v)?.cancel()
            val holders = state.values.map { (p, value) -> PropertyValuesHolder.ofFloat(p.property, value) }
            val animator = ObjectAnimator.ofPropertyValuesHolder(v, *holders.toTypedArray())
            animator.startDelay = config.delay
            animator.duration = config.duration
            animator.interpolator = config.interpolator
            sRunning[v] = animator
            animator.start()
        }
        return this
    }

    companion object {
        /**
         * Shared by every StateStyle, so a call made through another useAt still cancels the
         * earlier animator.
         */
        private val sRunning = WeakHashMap<View, Animator>()
    }
}
