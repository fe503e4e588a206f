/*
 * Lists the weekly study plans and shows how many of each week's five items are complete.
 * requestData asks the shared AnswerViewModel for week "1" only to learn the total, then installs
 * an adapter with that many rows. onResume reloads the completed ids from the view model and
 * redraws the rows, so progress made in ExtraHomeDetailFragment shows on return. Each row computes
 * its own count from those ids, and tapping a row opens the detail screen with the 1-based week
 * number.
 */
package com.belranex.answer.extra

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.entensions.toast
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel

/**
 *  额外题首页
 */
class ExtraHomeFragment : BaseFragment() {

    companion object {
        private const val TAG = "ExtraHomeFragment::"
    }

    //完成的cy id列表
    private val mCompleteId = hashSetOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_extra_home
    }

    override fun initData() {
        requestData()
    }

    override fun initView() {
        // Colors the system navigation bar to match the bottom background of this screen.
        requireActivity().window.setNavigationBarColor(ResUtils.getColor(R.color.extra_bottom_bg_color))
    }

    private val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, which may come before the request finishes.
        refreshItemView()
    }

    /**
     * Stays zero until the first successful response. It is both the row count and the guard that
     * skips redrawing before the adapter exists.
     */
    private var totalCount: Int = 0

    /**
     * 刷新view
     */
    private fun refreshItemView() {
        // Cleared before refilling, so ids the view model no longer reports stop counting.
        mCompleteId.clear()
        mCompleteId.addAll(mViewModel.getCyComplete())
        if (totalCount > 0) {
            // Rebinds every row, because progress in any week may have changed.
            requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // The result is used only for its total. Rows are built from their position, not from the
        // returned content.
        mViewModel.getCyQuestion("1", {
            totalCount = it.total
            // The layout manager and adapter are set only on success, so after a failure the list
            // stays empty behind tv_error.
            requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
                LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = Adapter()
        }, {
            requireView().findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            requireActivity().toast(it ?: "请求失败")
        })
    }

    /**
     * Adapter
     */
    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(activity!!)
                    .inflate(R.layout.layout_extra_home_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
            holder.itemView.handleTouchDefault()
            holder.itemView.setOnClickListener {
                // Row position 0 opens week "1", which matches the detail screen's 1-based week
                // number.
                ExtraHomeDetailFragment.startActivity(
                    requireActivity(),
                    (position + 1).toString() // 周序号从1开始
                )
            }
        }

        override fun getItemCount(): Int {
            // One row per week, as reported by the response total.
            return totalCount
        }
    }

    /**
     * ViewHolder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //标题
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)

        //状态
        private val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)

        //进度
        private val tvProgress = itemView.findViewById<TextView>(R.id.tv_progress)

        fun bind(position: Int) {
            // Titles use the 1-based week number, e.g. position 0 reads week 1.
            tvTitle.text = "第${position + 1}周成语学习计划"

            // 计算当前周完成的成语数量，设置状态
            var progress = 0
            // Checks ids position * 5 + 1 through position * 5 + 5. For position 1 (week 2) that
            // is 6..10, the same ids the detail screen saves as (2 - 1) * 5 + 1..5.
            for (i in 1 until 6) {
                if (mCompleteId.contains((position * 5 + i).toString())) {
                    progress++
                }
            }

            // Only all five ids present marks the week done; any smaller count shows it as not
            // done.
            tvStatus.text = if (progress == 5) {
                "已完成"
            } else {
                "未完成"
            }

            tvProgress.text = "$progress/5"
        }
    }


}
