/*
 * Shows the five items of one week, taking the week number from the "id" extra of the launching
 * intent. initData asks the activity-scoped AnswerViewModel for that week's list. On success the
 * list is cached and the current item is drawn; on failure an error view and a toast appear. The
 * left and right areas cycle a 1-based position through 1..5 and redraw. Each redraw records the
 * shown item as complete in the view model, using an id built from the week and the position.
 */
package com.belranex.answer.extra

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.entensions.startActivity
import com.calsalix.lib_common.entensions.toast
import com.calsalix.lib_common.utils.handleTouchScale
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel

/**
 *  成语详情
 */
class ExtraHomeDetailFragment : BaseFragment() {

    /**
     * 1-based position within the week, cycled 1..5 by the arrow buttons. cyList is read at
     * mCurrentId - 1.
     */
    private var mCurrentId: Int = 1 //基准1开始

    /**
     * Read from the host activity's intent on every access; it is empty when there is no activity
     * or no "id" extra, and initData then skips the request.
     */
    private val mId: String
        get() = activity?.intent?.getStringExtra("id") ?: ""

    /**
     * Filled only by requestData's success callback; until then onCyItemShow returns early, so
     * arrow taps change mCurrentId but draw nothing.
     */
    private val cyList = arrayListOf<ExtraHomeBean>()

    /**
     * Scoped to the activity, so fragments of the same activity that use this provider share one
     * AnswerViewModel.
     */
    private val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }

    companion object {
        private const val TAG = "ExtraDetailFragment::"
        fun startActivity(context: Context, id: String) {
            context.startActivity(ExtraHomeDetailFragment()) {
                // The week number travels as this "id" extra and is read back by mId.
                it.putExtra("id", id)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_extra_home_detail

    override fun initData() {
        if (mId.isEmpty()) {
            return
        }

        requestData(mId)
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_back).handleTouchScale()
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        requireView().findViewById<View>(R.id.view_left).setOnClickListener {
            onLeftClick()
        }
        requireView().findViewById<View>(R.id.view_right).setOnClickListener {
            onRightClick()
        }
    }

    private fun onLeftClick() {
        // Wraps around, so position 1 goes to 5; any other position steps down by one.
        mCurrentId = if (mCurrentId == 1) {
            5
        } else {
            mCurrentId - 1
        }
        onCyItemShow()
    }

    private fun onRightClick() {
        // Wraps around, so 3 becomes 4 and 5 becomes 1.
        mCurrentId = if (mCurrentId == 5) {
            1
        } else {
            mCurrentId + 1
        }
        onCyItemShow()
    }


    private fun onCyItemShow() {
        try {
            if (cyList.isEmpty()) {
                return
            }

            Log.d(TAG, "onCyItemShow: weekId: $mId, currentIndex: $mCurrentId")

            // A week id that is not a number skips saving, but the item is still drawn.
            val weekId = mId.toIntOrNull()
            if (weekId != null) {
                // Global item id: week 2 at position 3 gives (2 - 1) * 5 + 3 = 8.
                // ExtraHomeFragment uses the same formula to count a week's completed items.
                val id = (weekId - 1) * 5 + mCurrentId
                // An item counts as complete as soon as it is shown, including the first item
                // drawn after loading.
                mViewModel.saveCyComplete(id.toString())
            }

            requireView().findViewById<TextView>(R.id.tv_progress).text = mCurrentId.toString()
            // Reads list index mCurrentId - 1 and the first four entries of queDesc. A shorter
            // list or queDesc throws, the catch below prints the trace, and the views not yet set
            // keep their old text.
            requireView().findViewById<TextView>(R.id.tv_text1).text =
                cyList[mCurrentId - 1].queDesc[0].toString()
            requireView().findViewById<TextView>(R.id.tv_text2).text =
                cyList[mCurrentId - 1].queDesc[1].toString()
            requireView().findViewById<TextView>(R.id.tv_text3).text =
                cyList[mCurrentId - 1].queDesc[2].toString()
            requireView().findViewById<TextView>(R.id.tv_text4).text =
                cyList[mCurrentId - 1].queDesc[3].toString()
            requireView().findViewById<TextView>(R.id.tv_content).text =
                cyList[mCurrentId - 1].queDetail
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 请求数据
     */
    private fun requestData(weekId: String) {
        // Sends mId, not the weekId parameter. Success replaces the cached list and redraws the
        // current position; failure shows tv_error and toasts the message, or a fallback text when
        // it is null.
        mViewModel.getCyQuestion(mId, {
            cyList.clear()
            cyList.addAll(it.cyList)
            onCyItemShow()
        }, {
            requireView().findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            requireActivity().toast(it ?: "请求失败")
        })
    }
}
