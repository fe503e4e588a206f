/*
 * Binds one task-list row that tracks correct answers against a task target and offers a claim
 * button. bindData casts the group's item to a UserTask, then shows the count text, the progress
 * ratio and a button background that depends on whether the target is reached. The click handler
 * uses that same finished flag: it asks the shared AnswerViewModel to complete the task, or it
 * shows a toast with the remaining count. On success it writes the task number, money and reward
 * type "4" to HomeFragment's static fields, shows a reward ad or a red-packet dialog, and posts
 * FinishTaskEvent(false).
 */
package com.belranex.answer.task

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.calsalix.lib_common.entensions.getActivity
import com.calsalix.lib_common.entensions.toast
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.belranex.answer.event.FinishTaskEvent
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.utils.AlertDialogFactory
import com.belranex.answer.model.UserTask
import com.belranex.answer.temp.AdUtils
import com.belranex.answer.view.TaskProgressView
import org.greenrobot.eventbus.EventBus

class TaskDivideMoneyViewHolder(itemView: View) : TaskBaseViewHolder(itemView) {

    private val tvConfirm: TextView = itemView.findViewById(R.id.tv_divide_money_withdraw)
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_divide_money_title)
    private val progress: TaskProgressView = itemView.findViewById(R.id.pv_divide_money)
    private val tvProgress: TextView = itemView.findViewById(R.id.tv_divide_money_progress)

    // Shares the hosting activity's view model; falls back to a standalone instance without one
    private val mViewModel: AnswerViewModel by lazy {
        if ((itemView.context).getActivity() == null) AnswerViewModel() else ViewModelProvider(
            (itemView.context).getActivity()!!
        ).get(
            AnswerViewModel::class.java
        )
    }

    override fun bindData(position: Int, data: TaskGroupData) {
        super.bindData(position, data)

        val dailyTask = data.itemData as UserTask

        tvTitle.text = "答题瓜分100万现金"
        val maxQuestionCount = dailyTask.taskCount
        val answerQuestionCount = dailyTask.totalCorrect
        // The answered count is passed separately as the array argument, alongside the full
        // "answered/target" string.
        tvProgress.text =
            StringUtils.convertSpannableString(
                "$answerQuestionCount/$maxQuestionCount",
                arrayOf(answerQuestionCount.toString())
            )

        // Float division gives the fill fraction, so 3 correct out of a taskCount of 10 gives a
        // ratio of 0.3.
        progress.setRatio(answerQuestionCount * 1.0F / maxQuestionCount)

        // The listener captures this flag at bind time, so a click acts on the counts from the
        // last bind, not on fresh data.
        val isFinished = (answerQuestionCount >= maxQuestionCount)
        if (isFinished) {
            tvConfirm.setBackgroundResource(R.mipmap.icon_get_reward)
        } else {
            tvConfirm.setBackgroundResource(R.mipmap.icon_task_not_complete)
        }

        tvConfirm.handleTouchDefault()
        tvConfirm.setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            if (isFinished) {
                // The first lambda runs on success and the second on failure, which shows a toast
                // instead.
                mViewModel.completedTask(dailyTask.taskNo.toString(), {
                    // These shared static fields are filled before the ad or dialog starts.
                    HomeFragment.NO = dailyTask.taskNo.toString()
                    HomeFragment.MONEY = dailyTask.taskMoney
                    HomeFragment.REWARD_TYPE = "4"
                    if (BaseConstant.isShowAdExceptAutoVideo()) {
                        AdUtils.showReward(itemView.context.getActivity(), "自动-瓜分")
                    } else {
                        AlertDialogFactory.createOpenRedDialog(
                            itemView.context,
                            dailyTask.taskMoney,
                            "4"
                        )
                    }
                    EventBus.getDefault().post(FinishTaskEvent(false))
                }, {
                    itemView.context.toast("领取失败")
                })
            } else {
                // The toast shows the remaining count, so a target of 10 with 7 correct shows 3.
                itemView.context.toast("还差${maxQuestionCount - answerQuestionCount}题完成任务")
            }
        }
    }
}
