package com.belranex.answer.home

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.belranex.answer.view.MainProgressView
import com.belranex.answer.view.OpenRedProgressView
import com.belranex.answer.view.ProgressView
import com.belranex.answer.view.TaskProgressView
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.module_anwser.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Rules the quiz jobs rest on: the progress views' bars. (The answer handlers' null and error branches
 * are HandlerRulesTest's; their success branches run in QuizJobsTest.)
 */
@RunWith(RobolectricTestRunner::class)
class QuizRulesTest {
    @Test fun rules_progressViews_drawTheirRatio() {
        val ctx = RuntimeEnvironment.getApplication()
        val stroke = ResUtils.getDimens(R.dimen.progress_view_stroke_width).toFloat()

        // home bar: background, then a bar from the left edge; none at 0
        assertEquals(1, MainProgressView(ctx).drawn(0f).size)
        assertEquals(60f, MainProgressView(ctx).drawn(0.3f).last().first.right, 0.01f)

        // framed bar: stroke and fill inside the frame, the bar ends a stroke short of width × ratio
        val framed = ProgressView(ctx).drawn(0.5f)
        assertEquals(4, framed.size)
        assertEquals(RectF(stroke, stroke, 100f - stroke, 20f - stroke), framed.last().first)
        assertEquals(RectF(stroke, stroke, 200f - stroke, 20f - stroke), framed.first().first)
        assertEquals(2, ProgressView(ctx).drawn(0f).size)

        // task bar: capped at full, in the complete colour; a tiny ratio still shows half the height
        val full = TaskProgressView(ctx).drawn(3f).last()
        assertEquals(200f - stroke, full.first.right, 0.01f)
        assertEquals(ResUtils.getColor(R.color.task_progress_view_complete_fill_color), full.second)
        val tiny = TaskProgressView(ctx).drawn(0.01f).last()
        assertEquals(10f, tiny.first.right, 0.01f)
        assertEquals(ResUtils.getColor(R.color.task_progress_view_sub_fill_color), tiny.second)

        // red-envelope countdown: half until told, then width × ratio
        assertEquals(100f, OpenRedProgressView(ctx).drawn().last().first.right, 0.01f)
        assertEquals(60f, OpenRedProgressView(ctx).drawn(0.3f).last().first.right, 0.01f)
    }
}

/** The rounded rects a view draws on a 200×20 canvas, with their colours: background first, bar last. */
internal fun View.drawn(ratio: Float? = null): List<Pair<RectF, Int>> {
    val rects = mutableListOf<Pair<RectF, Int>>()
    val canvas = object : Canvas() {
        override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
            rects += RectF(rect) to paint.color
        }
    }
    ratio?.let {
        when (this) {
            is MainProgressView -> setRatio(it)
            is ProgressView -> setRatio(it)
            is TaskProgressView -> setRatio(it)
            is OpenRedProgressView -> setRatio(it)
        }
    }
    layout(0, 0, 200, 20)
    draw(canvas)
    return rects
}
