/*
 * Shows the user's tasks in a RecyclerView, fed by the activity-scoped AnswerViewModel. Each time
 * mTaskData emits, initData rebuilds mData in four parts: a NEXT_LEVEL header, a STREAM header,
 * one row per task, and an optional FOOTER that carries the number of answers still needed. It
 * then has TaskAdapter redraw. An empty list shows the error icon instead. A FinishTaskEvent from
 * EventBus reloads the unfinished tasks. For paid task completions it also shows a toast, plays
 * the parent's success animation and shows an interstitial ad.
 */
package com.belranex.answer.task

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.module_anwser.R
import com.belranex.answer.event.FinishTaskEvent
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.main.MainFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.extensions.toastSuccess
import com.belranex.answer.temp.AdUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskFragment : BaseFragment() {

    companion object {
        private const val TAG = "TaskFragment::"
    }

    /**
     * Scoped to the activity, so this fragment shares the same instance and LiveData with other
     * fragments of that activity.
     */
    private val mViewModel: AnswerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }
    /**
     * Rows for the adapter. Only the mTaskData observer writes to it, clearing and refilling it in
     * full before each notifyDataSetChanged.
     */
    private val mData = mutableListOf<TaskGroupData>()
    /**
     * Assigned in initRecyclerView. It must be set before the first mTaskData emission reaches the
     * observer, or the lateinit access throws.
     */
    private lateinit var mAdapter: TaskAdapter

    override fun needRegisterEvent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.fragment_task

    override fun initView() {
        initRecyclerView()
    }

    override fun initData() {
        // Bound to viewLifecycleOwner, so emissions are handled only while the view exists, which
        // the requireView calls in showError and showContent need.
        mViewModel.mTaskData.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                showError()
            } else {
                showContent()
                mData.clear()
                mData.add(
                    TaskGroupData(
                        TaskGroupType.NEXT_LEVEL
                    )
                )
                mData.add(
                    TaskGroupData(
                        TaskGroupType.STREAM
                    )
                )
                //只有一个默认
                //有2个及以上
                // 有完成的, 顺延到下一个
                //除第一个外全完成, 取第一个
                //正常情况差第二个即可
                var leftCount: Int
                // Task 0 is handled apart. The loop from index 1 keeps the highest finished index.
                // Because it is the highest, the task after it is unfinished, so its difference is
                // positive. If the last task is finished, the count falls back to task 0, clamped
                // at 0.
                if (it.size >= 2) {
                    var maxFinishIndex = -1
                    for (i in 1 until it.size) {
                        if (it[i].totalCorrect >= it[i].taskCount) {
                            maxFinishIndex = i
                        }
                    }
                    // Example with four tasks (taskCount/totalCorrect) 10/3, 20/20, 30/5, 40/0:
                    // maxFinishIndex is 1, which is below 3, so leftCount = 30 - 5 = 25.
                    if (maxFinishIndex > 0 && maxFinishIndex < it.size - 1) {
                        Log.d(TAG, "initData: 有完成的，顺延到下一个")
                        leftCount = it[maxFinishIndex + 1].taskCount - it[maxFinishIndex + 1].totalCorrect
                    } else if (maxFinishIndex == it.size - 1) {
                        Log.d(TAG, "initData: 除了第一个都完成了")
                        leftCount = Math.max(it[0].taskCount - it[0].totalCorrect, 0)
                    } else {
                        Log.d(TAG, "initData: 正常情况，获取未完成数")
                        // Reached when nothing is finished.
                        leftCount = it[1].taskCount - it[1].totalCorrect
                    }
                } else if (it.size == 1) {
                    // A single task uses its own remainder. An over-complete count is clamped to
                    // 0, so no footer is added.
                    leftCount = Math.max(it[0].taskCount - it[0].totalCorrect, 0)
                } else {
                    leftCount = 0
                }
                Log.d(TAG, "initData: leftCount: $leftCount")
                // Rows keep the list's order. A task whose taskCount is exactly 1000 gets the
                // DIVIDE_MONEY layout, and every other task gets the common layout. Each row
                // carries the task itself as its payload.
                it.forEach { item ->
                    if (item.taskCount == 1000) {
                        mData.add(
                            TaskGroupData(
                                TaskGroupType.DIVIDE_MONEY,
                                item
                            )
                        )
                    } else {
                        mData.add(
                            TaskGroupData(
                                TaskGroupType.COMMON,
                                item
                            )
                        )
                    }
                }
                // The footer carries leftCount as an Int payload and is left out when nothing
                // remains.
                if (leftCount > 0) {
                    mData.add(
                        TaskGroupData(
                            TaskGroupType.FOOTER,
                            leftCount
                        )
                    )
                }
                // The whole list is refreshed because mData is rebuilt rather than diffed.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Starts the view model's fetch. The list is redrawn only when mTaskData emits to the observer
     * in initData.
     */
    private fun requestData() {
        mViewModel.getUnFinishedUserTasks()
    }

    /**
     * showError and showContent set the same two views to opposite states, so only one of the
     * error icon and the content is visible.
     */
    private fun showError() {
        requireView().findViewById<ImageView>(R.id.icon_net_error)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.cl_content)?.visibility = View.GONE
    }

    private fun showContent() {
        requireView().findViewById<ImageView>(R.id.icon_net_error)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_content)?.visibility = View.VISIBLE
    }

    private fun initRecyclerView() {
        mAdapter = TaskAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_task).adapter = mAdapter
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_task).layoutManager  = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_task).addItemDecoration(
            TaskItemDecoration()
        )
    }

    /**
     * Does nothing unless BaseConstant allows non-auto-video ads. Otherwise it writes the shared
     * static HomeFragment.REWARD_TYPE before showing the interstitial, so the static holds this
     * screen's value when the ad appears.
     */
    private fun showFullInterstitialAd() {
        if (!BaseConstant.isShowAdExceptAutoVideo()) return
        HomeFragment.REWARD_TYPE = "6"
        AdUtils
            .showInterstitialFullScreen(requireActivity(), "任务")
    }


    inner class TaskAdapter :
        RecyclerView.Adapter<TaskBaseViewHolder>() {

        /**
         * Maps the ordinal from getItemViewType back to a holder, and an unknown type falls back
         * to the common layout. activity!! throws if the fragment is detached when a holder is
         * created.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskBaseViewHolder {
            val holder: TaskBaseViewHolder
            if (viewType == TaskGroupType.COMMON.ordinal) {
                holder = TaskCommonViewHolder(
                    LayoutInflater.from(activity!!)
                        .inflate(R.layout.layout_task_common_item, parent, false)
                )
            } else if (viewType == TaskGroupType.DIVIDE_MONEY.ordinal) {
                holder = TaskDivideMoneyViewHolder(
                    LayoutInflater.from(activity!!)
                        .inflate(R.layout.layout_task_divide_money_item, parent, false)
                )
            } else if (viewType == TaskGroupType.NEXT_LEVEL.ordinal) {
                holder = TaskNextLevelViewHolder(
                    LayoutInflater.from(activity!!)
                        .inflate(R.layout.layout_task_next_level_item, parent, false)
                )
            } else if (viewType == TaskGroupType.STREAM.ordinal) {
                holder = TaskStreamViewHolder(
                    LayoutInflater.from(activity!!)
                        .inflate(R.layout.layout_task_stream, parent, false)
                )
            } else if (viewType == TaskGroupType.FOOTER.ordinal) {
                holder = TaskFooterViewHolder(
                    LayoutInflater.from(activity!!)
                        .inflate(R.layout.layout_task_footer_item, parent, false)
                )
            } else {
                holder = TaskCommonViewHolder(
                    LayoutInflater.from(activity!!)
                        .inflate(R.layout.layout_task_common_item, parent, false)
                )
            }
            return holder
        }

        override fun onBindViewHolder(holder: TaskBaseViewHolder, position: Int) {
            val item = mData[position]
            holder.bindData(position, item)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * The view type is the enum ordinal, matched against the same ordinals in
         * onCreateViewHolder, so the two stay consistent even if the enum is reordered.
         */
        override fun getItemViewType(position: Int): Int {
            return mData[position].type.ordinal
        }

        /**
         * Ids equal positions. RecyclerView uses them only when stable ids are enabled on the
         * adapter.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }

    /**
     * The unchecked cast requires this fragment to be a child of MainFragment. Any other parent,
     * or none, throws.
     */
    fun getMainFragment() : MainFragment {
        return parentFragment as MainFragment;
    }

    /**
     * Runs on the main thread, and the reload happens for every event. The toast, animation and ad
     * also need isTask, BaseConstant.isShowAdView() and a positive money value. Example: isTask
     * true with money 0 only reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTaskEvent(event: FinishTaskEvent) {
        Log.d(TAG, "onFinishTaskEvent: isTask: ${event.isTask}, money ${event.money}")
        requestData()
        if (event.isTask && BaseConstant.isShowAdView() && event.money > 0) {
            // Launched on Dispatchers.Main in the activity-scoped view model's scope, so the block
            // is posted after this handler returns. It runs the toast first, then the parent's
            // animation, then the ad.
            mViewModel.viewModelScope.launch(Dispatchers.Main) {
                requireActivity().toastSuccess(event.money)
                getMainFragment().showSuccessAnimation(false)
                showFullInterstitialAd()
            }
        }
    }

}
