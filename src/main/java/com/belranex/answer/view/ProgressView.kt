/*
 * Draws a bordered rounded bar. The background and, when mRatio is above 0, a progress segment are
 * each a rounded rectangle inset by the stroke width, stroked with the border color and then
 * filled on top.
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

/**
 * 进度条
 */
class ProgressView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mRectF = RectF()

    /**
     * Starts at 0, so only the empty background shows until setRatio; setRatio does not clamp.
     */
    private var mRatio = 0f

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setRatio(ratio: Float) {
        mRatio = ratio
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Size, radius and colors come from resources on every draw.
        val strokeWidth = ResUtils.getDimens(R.dimen.progress_view_stroke_width).toFloat()
        val radius = ResUtils.getDimens(R.dimen.progress_view_radius)
        val strokeColor = ResUtils.getColor(R.color.progress_view_stroke_color)
        val fillColor = ResUtils.getColor(R.color.progress_view_fill_color)
        val progressFillColor = ResUtils.getColor(R.color.progress_view_sub_fill_color)

        // 背景
        mRectF.set(
            strokeWidth,
            strokeWidth,
            width - strokeWidth,
            height - strokeWidth
        )
        // The stroke is centred on the rectangle edge, so the fill drawn next covers its inner
        // half and only the outer half stays visible as the border.
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = strokeWidth
        mPaint.color = strokeColor
        canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)
        mPaint.style = Paint.Style.FILL
        mPaint.color = fillColor
        canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)

        // 进度条
        if (mRatio > 0f) {
            // Example: width 200, strokeWidth 4 and ratio 0.5 put the segment's right edge at 96
            // and the background's at 196.
            mRectF.set(
                strokeWidth,
                strokeWidth,
                width * mRatio - strokeWidth,
                height - strokeWidth
            )
            // The segment gets the same border as the background, then its own fill color.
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
