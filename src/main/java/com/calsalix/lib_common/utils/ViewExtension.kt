package com.calsalix.lib_common.utils

import android.os.SystemClock
import android.view.View
import com.belranex.powanimator.PowAnimator
import com.calsalix.module_anwser.R

private const val CLICK_INTERVAL = 500L

/**
 * Press feedback: the view dims while pressed. A null view is skipped.
 */
fun View?.handleTouchDefault() {
    this ?: return
    PowAnimator.useAt(this).touch().setScale(1f).setAlpha(0.6f).handleTouchOf(this)
}

@JvmName("handleTouchDefaultOf")
fun handleTouchDefault(view: View?) = view.handleTouchDefault()

/**
 * Press feedback: the view shrinks while pressed. A null view is skipped.
 */
fun View?.handleTouchScale() {
    this ?: return
    PowAnimator.useAt(this).touch().handleTouchOf(this)
}

@JvmName("handleTouchScaleOf")
fun handleTouchScale(view: View?) = view.handleTouchScale()

/**
 * True for a click that comes within 500 ms of this view's last accepted click; the time of an
 * accepted click is kept in the view's last_click_time tag.
 */
fun View.isInvalidClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = getTag(R.id.last_click_time) as? Long
    if (last != null && now - last < CLICK_INTERVAL) {
        return true
    }
    setTag(R.id.last_click_time, now)
    return false
}

@JvmName("isInvalidClickOf")
fun isInvalidClick(view: View) = view.isInvalidClick()
