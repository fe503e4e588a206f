package com.belranex.answer.mine

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 提现金额网格: the mine page scrolls as a whole, so the grid itself does not.
 */
class MineGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun canScrollVertically(): Boolean = false
}
