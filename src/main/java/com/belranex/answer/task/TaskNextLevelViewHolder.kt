/*
 * Binds the NEXT_LEVEL row. It reads the user's questionLevel and the current correctCount from
 * the activity's AnswerViewModel. It fills the progress bar with their ratio and writes a title
 * stating how many more answers are needed. It also turns the withdraw button into a reminder
 * toast. Apart from the base bindData call, the row's TaskGroupData payload is not used. Values
 * are read at bind time, so the row changes only when the adapter rebinds it.
 */
package com.belranex.answer.task

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.calsalix.lib_common.entensions.getActivity
import com.calsalix.lib_common.entensions.toast
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.view.ProgressView

class TaskNextLevelViewHolder(itemView: View) : TaskBaseViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_next_level_title)
    private val tvConfirm: TextView = itemView.findViewById(R.id.tv_next_level_withdraw)
    private val progress: ProgressView = itemView.findViewById(R.id.pv_next_level)
    /**
     * Resolved on first use. When the view's context yields no activity, it falls back to a
     * separate AnswerViewModel instance that is not shared with the fragment, and binding reads
     * whatever that instance holds.
     */
    private val mViewModel: AnswerViewModel by lazy {
        if (itemView.context.getActivity() == null) {
            AnswerViewModel()
        } else {
            return@lazy ViewModelProvider(itemView.context.getActivity()!!)
                .get(AnswerViewModel::class.java)
        }
    }

    override fun bindData(position: Int, data: TaskGroupData) {
        super.bindData(position, data)

        // A missing user or level counts as 0. correctCount is a string, and a null or non-numeric
        // value also becomes 0. diffCount goes negative when correctCount exceeds the level.
        val nextWithdrawCount = mViewModel.mUserBean.value?.questionLevel ?: 0
        val curCount =
            mViewModel.mCurrentQuestionBean.value?.correctCount?.toIntOrNull() ?: 0
        val diffCount = nextWithdrawCount - curCount
        // Example: questionLevel 50 and correctCount "30" give a ratio of 0.6 and a diffCount of
        // 20. With no level loaded yet, the bar is empty.
        progress.setRatio(if (nextWithdrawCount > 0) curCount * 1F / nextWithdrawCount else 0F)
        tvTitle.text =
            StringUtils.convertSpannableString(
                "距离下次提现机会，还差${diffCount}道题",
                "${diffCount}"
            )

        tvConfirm.setBackgroundResource(R.mipmap.luck_withdraw)
        handleTouchDefault(tvConfirm)
        // The listener captures the counts from this bind. It does nothing until a current
        // question is loaded, checkLogin returns true and the two counts differ.
        tvConfirm.setOnClickListener {
            if (mViewModel.mCurrentQuestionBean.value != null) {
                if (mViewModel.checkLogin(itemView.context) && nextWithdrawCount != curCount) {
                    itemView.context.toast("继续答对${nextWithdrawCount - curCount}道，再次提现哦")
                }
            }
        }
    }
}
