package com.belranex.powanimator.controller

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import java.util.WeakHashMap

/**
 * Press feedback: while the handled view is pressed, the used views shrink to the scale (0.9 by
 * default) and fade to the alpha (1, unchanged, by default); they spring back on release.
 */
class TouchStyle internal constructor(private val views: List<View>) {
    private var mScale = 0.9f
    private var mAlpha = 1f

    fun setScale(scale: Float): TouchStyle {
        mScale = scale
        return this
    }

    fun setAlpha(alpha: Float): TouchStyle {
        mAlpha = alpha
        return this
    }

    /**
     * Several useAt(...) calls may handle the same view: its one touch listener presses them all.
     * The click listener still runs, since the touch is never consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun handleTouchOf(view: View) {
        val listener = sListeners.getOrPut(view) { PressListener().also { view.setOnTouchListener(it) } }
        views.forEach { listener.targets[it] = floatArrayOf(mScale, mAlpha) }
    }

    private class PressListener : View.OnTouchListener {
        // Weak keys: a target is often the handled view itself.
        val targets = WeakHashMap<View, FloatArray>()

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> targets.forEach { (t, to) -> animate(t, to[0], to[1], to[1]) }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    targets.forEach { (t, to) -> animate(t, 1f, 1f, to[1]) }
            }
            return false
        }

        /**
         * Alpha is only animated when the style changes it, so a running fade of visible() is
         * left alone.
         */
        private fun animate(t: View, scale: Float, alpha: Float, pressedAlpha: Float) {
            val animator = t.animate().scaleX(scale).scaleY(scale).setDuration(DURATION)
            if (pressedAlpha != 1f) animator.alpha(alpha)
            animator.start()
        }
    }

    companion object {
        private const val DURATION = 150L
        private val sListeners = WeakHashMap<View, PressListener>()
    }
}
