/*
 * Shows a withdrawal-record page inside an activity. It picks one of two panels from an intent
 * extra. When the hosting activity's intent carries "1" under pay_status, cl_content is shown and
 * its RecyclerView gets an adapter of ten item rows. Any other value, or no value, shows the
 * cl_status panel with the no-data icon and text. The back icon closes the page through finish().
 * The show methods toggle the same two panels in opposite directions, so whichever runs last
 * decides what is visible.
 */
package com.belranex.answer.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.utils.handleTouchScale
import com.calsalix.module_anwser.R

class WithdrawRecordFragment : BaseFragment() {


    companion object {
        private const val TAG = "WithdrawRecordFragment::"
        /**
         * The key is read from the hosting activity's intent, not from fragment arguments, so a
         * caller must put it on the launching Intent.
         */
        const val PARAM_PAY_STATUS = "pay_status"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdraw_record
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_withdraw_back).handleTouchScale()
        requireView().findViewById<ImageView>(R.id.iv_withdraw_back).setOnClickListener {
            finish()
        }
        // If the fragment has no activity or the extra is missing, payStatus is null and the empty
        // state is shown.
        val payStatus = activity?.intent?.getStringExtra(PARAM_PAY_STATUS)
        if (payStatus == "1") {
            showContent()
        } else {
            showEmpty()
        }
    }

    /**
     * Uses the same panel toggle as showEmpty, but sets the network-error icon and message.
     */
    private fun showError() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_content).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_status).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.icon_net_error).setImageResource(R.mipmap.icon_net_error)
        requireView().findViewById<TextView>(R.id.tv_status).text = "哎呀，网线好像被偷走了"
    }

    private fun showEmpty() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_content).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_status).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.icon_net_error).setImageResource(R.mipmap.icon_no_data)
        requireView().findViewById<TextView>(R.id.tv_status).text = "暂无提现记录"

    }

    /**
     * Each call attaches a new adapter, which replaces any earlier one on the list.
     */
    private fun showContent() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_content).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.cl_status).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = RecordAdapter()
    }

    override fun initData() {
    }

    /**
     * Keeps no child view references; rows are used exactly as inflated.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * Declared inner so onCreateViewHolder can reach the fragment's activity.
     */
    inner class RecordAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The activity must be attached when rows are created. The parent is passed with
            // attachToRoot false so RecyclerView adds the row itself.
            val view = LayoutInflater.from(activity!!)
                .inflate(R.layout.layout_withdraw_record_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            // The row count is fixed at 10 and does not depend on any data.
            return 10

        }

        /**
         * Nothing is bound, so every row shows the layout's own default content.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        }
    }
}
