/*
 * Draws a bordered rounded task bar like a plain progress bar, with three differences. setRatio
 * caps the ratio at 1, the filled segment never gets narrower than half the view height, and a
 * complete ratio switches the segment to its own fill color.
 */
package com.belranex.answer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.module_anwser.R
import kotlin.math.max

/**
 * 进度条
 */
class TaskProgressView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mRectF = RectF()

    private var mRatio = 0f

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setRatio(ratio: Float) {
        mRatio = ratio
        // Only the top is capped; negative values pass through and, as they are not above 0, draw
        // no segment.
        if (ratio >= 1f) {
            mRatio = 1f
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val strokeWidth = ResUtils.getDimens(R.dimen.progress_view_stroke_width).toFloat()
        val radius = ResUtils.getDimens(R.dimen.progress_view_radius)
        val strokeColor = ResUtils.getColor(R.color.task_progress_view_stroke_color)
        val fillColor = ResUtils.getColor(R.color.task_progress_view_fill_color)
        // The completion color is chosen only when mRatio is exactly 1, which setRatio's cap makes
        // reachable for any input of 1 or more.
        val progressFillColor = ResUtils.getColor(
            if (mRatio >= 1f) R.color.task_progress_view_complete_fill_color
            else R.color.task_progress_view_sub_fill_color
        )

        // 背景
        mRectF.set(
            strokeWidth,
            strokeWidth,
            width - strokeWidth,
            height - strokeWidth
        )
        // Both the background and the segment are stroked and then filled in the same rectangle,
        // so the fill covers the inner half of the centred border stroke.
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = strokeWidth
        mPaint.color = strokeColor
        canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)
        mPaint.style = Paint.Style.FILL
        mPaint.color = fillColor
        canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)

        // 进度条
        if (mRatio > 0f) {
            // The max keeps a short segment visible: with width 200, height 20, strokeWidth 2 and
            // ratio 0.05, the right edge 200 × 0.05 − 2 = 8 is raised to 10.
            mRectF.set(
                strokeWidth,
                strokeWidth,
                max(width * mRatio - strokeWidth, height / 2f),
                height - strokeWidth
            )
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = strokeWidth
            mPaint.color = strokeColor
            canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)
            mPaint.style = Paint.Style.FILL
            mPaint.color = progressFillColor
            canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)
        }
    }
}
