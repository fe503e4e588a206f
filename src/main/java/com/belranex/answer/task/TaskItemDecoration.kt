/*
 * Gives every row, the first included, the same top gap read from task_item_margin_top on each
 * call; RecyclerView zeroes the other offsets first.
 */
package com.belranex.answer.task

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.module_anwser.R

/**
 * 任务列表间距: task_item_margin_top above every row.
 */
class TaskItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = ResUtils.getDimens(R.dimen.task_item_margin_top)
    }
}
