/*
 * A banner that on show sets one of two fixed messages, slides its content down into place over
 * 300 ms and schedules its own hide after 3 seconds. hide slides the content back up and sets the
 * view GONE once that finishes; the action button hides it early. Calling show while it is up
 * restarts both the slide and the timer.
 */
package com.belranex.answer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.module_anwser.R

/**
 * 顶部消息横幅: slides in from above by home_notification_translation, stays a while, slides out.
 */
class NotificationView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        private const val SHOW_TIME: Long = 3000
        private const val ANIM_TIME: Long = 300
    }

    private val mContentView: View
    private val mHideRunnable = Runnable { hide() }

    init {
        View.inflate(context, R.layout.layout_public_notification_view, this)
        mContentView = findViewById(R.id.cl_notification)
        visibility = View.GONE
        findViewById<View>(R.id.tv_action).setOnClickListener { hide() }
    }

    /**
     * isMine: the message of the first withdrawal, else the answer reward one.
     */
    fun show(isMine: Boolean = false) {
        findViewById<TextView>(R.id.tv_content).text =
            if (isMine) "提现成功，请留意到账信息" else "答题奖励已到账，继续答题赚更多"
        // Dropping the pending hide gives a repeated show a full 3 seconds instead of being cut
        // short by the earlier timer.
        removeCallbacks(mHideRunnable)
        visibility = View.VISIBLE
        mContentView.animate().cancel()
        // The content starts one translation height above its place, so the slide always begins
        // from the top.
        mContentView.translationY = -getTranslation()
        mContentView.animate().translationY(0f).setDuration(ANIM_TIME).start()
        postDelayed(mHideRunnable, SHOW_TIME)
    }

    private fun hide() {
        // The pending hide is dropped so a tap on the action button is not followed by a second
        // hide later.
        removeCallbacks(mHideRunnable)
        mContentView.animate().translationY(-getTranslation()).setDuration(ANIM_TIME)
            .withEndAction { visibility = View.GONE }.start()
    }

    private fun getTranslation(): Float = ResUtils.getDimens(R.dimen.home_notification_translation).toFloat()
}
