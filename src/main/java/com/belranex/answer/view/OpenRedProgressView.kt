/*
 * Draws a horizontal bar as two rounded rectangles with the same corner radius: a background over
 * the whole view, then a fill from the left edge to width × mRatio.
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
class OpenRedProgressView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mRectF = RectF()

    /**
     * Starts at half, so the bar shows half filled before any setRatio call.
     */
    private var mRatio = 0.5f

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * No clamping: values above 1 give a fill wider than the view, and each call triggers a
     * redraw.
     */
    fun setRatio(ratio: Float) {
        mRatio = ratio
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Radius and colors are read from resources on each draw, and mRectF is reused for both
        // shapes.
        val radius = ResUtils.getDimens(R.dimen.progress_view_radius)
        val fillColor = ResUtils.getColor(R.color.open_red_progress_view_fill_color)
        val progressFillColor = ResUtils.getColor(R.color.open_red_progress_view_sub_fill_color)
        // 背景
        mRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        mPaint.style = Paint.Style.FILL
        mPaint.color = fillColor
        canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)
        // 进度条
        mRectF.set(
            0f,
            0f,
            width * mRatio,
            height.toFloat()
        )
        // Example: width 300 and ratio 0.4 give the fill rectangle a right edge of 120.
        mPaint.style = Paint.Style.FILL
        mPaint.color = progressFillColor
        canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)

    }
}
