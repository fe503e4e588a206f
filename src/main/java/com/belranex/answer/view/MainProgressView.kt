/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-size track in the fill color,
 * then a left-aligned bar in the sub color whose width is the view width times the ratio. Colors
 * come from resources in onFinishInflate, so they are only set automatically for inflated views,
 * and setColor can override them. setRatio stores the value and requests a redraw.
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

class MainProgressView : View {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRectF = RectF()
    private var mFillColor = 0
    private var mSubColor = 0
    private var mRatio = 0f

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * A view created in code skips this step, so its colors stay 0 until setColor is called.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mFillColor = ResUtils.getColor(R.color.progress_view_fill_color)
        mSubColor = ResUtils.getColor(R.color.progress_view_sub_fill_color)
    }

    /**
     * The view is not invalidated here, so new colors appear only on the next draw.
     */
    fun setColor(fillColor: Int, subColor: Int) {
        this.mFillColor = fillColor
        this.mSubColor = subColor
    }

    fun setRatio(ratio: Float) {
        mRatio = ratio
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val radius = ResUtils.getDimens(R.dimen.progress_view_radius)

        mRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        mPaint.run {
            style = Paint.Style.FILL
            color = mFillColor
            canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)
        }

        // A ratio of zero or less draws only the track. For example, a width of 200 px and a ratio
        // of 0.25 give a 50 px bar.
        if (mRatio > 0) {
            mRectF.set(0f, 0f, width * mRatio, height.toFloat())
            mPaint.run {
                style = Paint.Style.FILL
                color = mSubColor
                canvas?.drawRoundRect(mRectF, radius.toFloat(), radius.toFloat(), mPaint)
            }
        }
    }
}
