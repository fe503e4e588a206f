/*
 * Lists items fetched through the activity-scoped AnswerViewModel and opens the detail screen for
 * a tapped row. initData calls getXhyQuestion. On success, the callback replaces mData and
 * attaches a new layout manager and adapter. On failure, it shows the error view and a toast. The
 * inner adapter and view holder read mData directly, so mData is filled before the adapter is
 * attached.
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

class ExtraMiddleFragment : BaseFragment() {

    companion object {
        private const val TAG = "ExtraMiddleFragment::"
    }

    private val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }
    private val mData = ArrayList<ExtraMiddleBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_extra_middle
    }

    override fun initView() {
        // Colors the host activity's system navigation bar with the screen's bottom background
        // color.
        requireActivity().window.setNavigationBarColor(ResUtils.getColor(R.color.extra_bottom_bg_color))
    }

    override fun initData() {
        requestData()
    }

    private fun requestData() {
        mViewModel.getXhyQuestion({ list ->
            mData.clear()
            mData.addAll(list)
            requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .layoutManager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .adapter = Adapter()
        }, {
            requireView().findViewById<TextView>(R.id.tv_error)
                .visibility = View.VISIBLE
            // Uses a fixed fallback text when the error message is null.
            requireActivity().toast(it ?: "请求失败")
        })
    }

    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(activity!!).inflate(
                    R.layout.layout_extra_middle_item,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
            holder.itemView.handleTouchDefault()
            // The position captured at bind time selects the row whose queDesc and photoUrl are
            // handed to the detail screen.
            holder.itemView.setOnClickListener {
                ExtraMiddleDetailFragment.startActivity(requireActivity(), mData[position].queDesc, mData[position].photoUrl)
            }
        }

        override fun getItemCount(): Int {
            return mData.size
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)

        fun bind(position: Int) {
            // The row title is the item's queDesc, the same text the detail screen shows as its
            // content.
            tvTitle.text = mData[position].queDesc
        }

    }

}
