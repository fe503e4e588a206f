package com.belranex.powanimator.controller

import android.view.View

/**
 * Fades views in and out. A hidden view is GONE, so it gives up its place in the layout.
 */
class VisibleStyle internal constructor(private val views: List<View>) {

    fun show() = views.forEach { v ->
        v.animate().cancel()
        if (v.visibility != View.VISIBLE) {
            v.alpha = 0f
            v.visibility = View.VISIBLE
        }
        v.animate().alpha(1f).setDuration(DURATION).start()
    }

    /**
     * The view becomes GONE when the fade ends.
     */
    fun hide() = views.forEach { v ->
        v.animate().cancel()
        v.animate().alpha(0f).setDuration(DURATION)
            .withEndAction { v.visibility = View.GONE }
            .start()
    }

    fun setShow() = views.forEach { v ->
        v.animate().cancel()
        v.alpha = 1f
        v.visibility = View.VISIBLE
    }

    fun setHide() = views.forEach { v ->
        v.animate().cancel()
        v.alpha = 0f
        v.visibility = View.GONE
    }

    companion object {
        private const val DURATION = 300L
    }
}
