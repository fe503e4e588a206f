/*
 * Binds one task row with a target answer count. It reads a UserTask from TaskGroupData, shows the
 * target, progress and reward, and wires the claim button. Tapping a finished task asks the
 * activity-scoped AnswerViewModel to complete it. On success the task details are stored in
 * HomeFragment's shared fields and FinishTaskEvent is posted, with or without a dialog first; on
 * failure a toast appears. For an unfinished task, a tap only reports how many correct answers are
 * still missing.
 */
package com.belranex.answer.task

import android.view.View
import android.widget.ImageView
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
import com.belranex.answer.view.TaskProgressView
import org.greenrobot.eventbus.EventBus

class TaskCommonViewHolder(itemView: View) : TaskBaseViewHolder(itemView) {

    //提现
    private val tvConfirm: TextView = itemView.findViewById(R.id.tv_common_withdraw)

    //标题
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_common_title)

    //进度
    private val progress: TaskProgressView = itemView.findViewById(R.id.pv_common)

    //进度描述
    private val tvProgress: TextView = itemView.findViewById(R.id.tv_common_progress)

    //切换
    private val ivChange: ImageView = itemView.findViewById(R.id.iv_common_change)

    //金额
    private val tvMoney: TextView = itemView.findViewById(R.id.tv_common_num)

    /**
     * Resolved on first access, which happens only inside the click handler. It shares the hosting
     * activity's ViewModel when getActivity() finds one; otherwise it is a plain AnswerViewModel
     * not held by any ViewModelProvider.
     */
    private val mViewModel: AnswerViewModel by lazy {
        if (itemView.context.getActivity() == null) AnswerViewModel() else {
            ViewModelProvider(itemView.context.getActivity()!!).get(AnswerViewModel::class.java)
        }
    }

    override fun bindData(position: Int, data: TaskGroupData) {
        super.bindData(position, data)
        // itemData must be a UserTask; any other type fails this cast with ClassCastException.
        val task = data.itemData as UserTask
        val totalCount = task.taskCount
        val correctCount = task.totalCorrect
        tvTitle.text =
            StringUtils.convertSpannableString("累计答对" + totalCount + "道题", totalCount.toString())
        tvProgress.text = StringUtils.convertSpannableString(
            "$correctCount/${totalCount}",
            correctCount.toString()
        )
        tvMoney.text = "x${task.taskMoney}元"

        // Example: 7 correct of 10 gives a ratio of 0.7. The 1f forces float division; integer
        // division would give 0.
        progress.setRatio(correctCount * 1f / totalCount)
        handleTouchDefault(tvConfirm)
        // Counts at or above the target as done, so 12 of 10 is completed too. The flag is
        // captured once per bind and read by the listener below.
        val isCompleted = correctCount >= totalCount
        // setOnClickListener replaces the previous listener, so a recycled holder never acts on
        // the task from an earlier bind.
        tvConfirm.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            if (isCompleted) {
                mViewModel.completedTask(
                    task.taskNo.toString(),
                    {
                        // HomeFragment's companion fields are filled before the event is posted,
                        // with reward type "4", the same value passed to the dialog below.
                        HomeFragment.NO = task.taskNo.toString()
                        HomeFragment.MONEY = task.taskMoney
                        HomeFragment.REWARD_TYPE = "4"
                        // BaseConstant.isShowAdExceptAutoVideo() picks the path. True posts
                        // FinishTaskEvent(true, money) alone; false first opens
                        // AlertDialogFactory.createOpenRedDialog, then posts
                        // FinishTaskEvent(false, money).
                        if (BaseConstant.isShowAdExceptAutoVideo()) {
                            EventBus.getDefault().post(
                                FinishTaskEvent(true, task.taskMoney)
                            )
                        } else {
                            AlertDialogFactory.createOpenRedDialog(itemView.context, task.taskMoney, "4")
                            EventBus.getDefault().post(
                                FinishTaskEvent(false, task.taskMoney)
                            )
                        }
                    },
                    {
                        toast(itemView.context, "领取失败")
                    }
                )
            } else {
                // Example: 7 of 10 correct shows 还差3道完成任务.
                toast(itemView.context, "还差${totalCount - correctCount}道完成任务")
            }
        }
        // Set on every bind because recycled views keep the background of the row they showed
        // before.
        if (isCompleted) {
            tvConfirm.setBackgroundResource(R.mipmap.icon_get_reward)
        } else {
            tvConfirm.setBackgroundResource(R.mipmap.icon_task_not_complete)
        }
    }
}
