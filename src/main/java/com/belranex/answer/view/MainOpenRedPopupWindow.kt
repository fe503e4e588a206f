/*
 * Shows a top-anchored popup with a five-column grid of red packets, each counting down its
 * remaining seconds and opening through the view model once it reaches zero. The constructor
 * builds the popup and starts a one-second schedule that posts a tick to the main thread. While
 * the popup is shown, each tick decrements every entry in mData, reports how many packets are open
 * and redraws the grid. show and setData replace mData wholesale, and MyViewHolder turns each
 * entry into either a countdown with a progress bar or a tappable open state.
 */
package com.belranex.answer.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.lib_ad.template.AdNativeView
import com.calsalix.lib_common.entensions.TimeUtils
import com.calsalix.lib_common.entensions.getActivity
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.main.MainFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.extensions.toastSuccess
import com.belranex.answer.temp.AdUtils
import com.belranex.powanimator.PowAnimator
import com.belranex.powanimator.base.AnimConfig
import com.belranex.powanimator.controller.AnimState
import com.belranex.powanimator.property.ViewProperty
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class MainOpenRedPopupWindow {

    val context: Context
    /**
     * When the context resolves to an activity, the view model is the activity-scoped instance
     * shared with other screens; otherwise a standalone AnswerViewModel is created that nothing
     * else observes.
     */
    private val mViewModel: AnswerViewModel by lazy {
        if (context.getActivity() == null) {
            AnswerViewModel()
        } else {
            ViewModelProvider(
                context.getActivity()!!
            ).get(AnswerViewModel::class.java)
        }
    }
    /**
     * Holds one full duration per grid position, ten in all, so bind can read a total for
     * positions 0 to 9 to compute each progress ratio.
     */
    private val mTotalTime: List<Long> = arrayListOf(
        TOTAL_TIME.toLong(), TOTAL_TIME.toLong(), TOTAL_TIME.toLong(), TOTAL_TIME.toLong(), TOTAL_TIME.toLong(),
        TOTAL_TIME.toLong(), TOTAL_TIME.toLong(), TOTAL_TIME.toLong(), TOTAL_TIME.toLong(), TOTAL_TIME.toLong()
    )
    private val mData = arrayListOf<Long>()
    /**
     * These scale states are the start and end of the popup's vertical grow-in animation in show.
     */
    private val mStartState = AnimState("start").add(ViewProperty.SCALE_Y, 0f)
    private val mEndState = AnimState("end").add(ViewProperty.SCALE_Y, 1f)
    /**
     * A single background thread times the ticks and posts each to the main thread, where show,
     * setData and the adapter use the same list.
     */
    private val mExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Ticks from the executor thread are posted through this main-looper handler, so mData and the
     * adapter are only touched on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mPopupWindow: PopupWindow
    private val mContentView: View
    private val mRecyclerView: RecyclerView
    private var mTemplateView: AdNativeView? = null
    /**
     * Cleared by the dismiss listener, so ticks that arrive while the popup is hidden do nothing
     * and the countdown freezes until show supplies fresh data.
     */
    private var mIsShow = false
    private val mRunnable: Runnable

    constructor(context: Context) {
        val w = ResUtils.getDimens(R.dimen.main_open_red_width)
        // The popup is three item heights tall, which fits two rows of five items for ten entries.
        val h = ResUtils.getDimens(R.dimen.main_open_red_height) * 3
        mPopupWindow = PopupWindow(w, h)
        mContentView = View.inflate(context, R.layout.layout_main_open_red_popup_window, null)
        mPopupWindow.contentView = mContentView
        mRecyclerView = mContentView.findViewById(R.id.recycler_view)
        mTemplateView = mContentView.findViewById(R.id.ad_template)
        mRecyclerView.layoutManager = GridLayoutManager(context, 5)
        mRecyclerView.adapter = MyAdapter()
        mPopupWindow.isFocusable = true
        // With focus and outside touches enabled, a tap outside the popup dismisses it, which
        // triggers the listener that clears mIsShow.
        mPopupWindow.isOutsideTouchable = true
        this.context = context
        // Runs every second while shown: counts down each red packet's remaining time
        mRunnable = Runnable {
            if (!mIsShow) return@Runnable
            Log.d(TAG, "start: ")
            // Open packets are counted before the decrement. For example, with [0, 5, 1] two
            // entries are running, so 8 is posted even though the list becomes [0, 4, 0].
            var runningCount = 0
            mData.forEach { if (it > 0) runningCount++ }
            mData.forEachIndexed { index, time ->
                mData[index] = if (time - 1 < 0) 0 else time - 1
            }
            // postValue lets observers of mRedOpenCount receive the open count, which assumes ten
            // packets in total.
            mViewModel.mRedOpenCount.postValue(10 - runningCount)
            // Posting defers the full redraw until after this tick's message finishes.
            mRecyclerView.post { mRecyclerView.adapter?.notifyDataSetChanged() }
        }
        mPopupWindow.setOnDismissListener {
            mIsShow = false
        }
        // The first tick comes one second after construction and later ticks come every second
        // until destroy shuts the executor down.
        mExecutor.scheduleAtFixedRate({ mHandler.post(mRunnable) }, 1, 1, TimeUnit.SECONDS)
    }

    /**
     * Stops the ticks for good; the owner calls it when it is destroyed.
     */
    fun destroy() {
        mExecutor.shutdownNow()
    }

    fun show(parentView: View, data: ArrayList<Long>) {
        mIsShow = true
        mData.clear()
        mData.addAll(data)
        mPopupWindow.showAtLocation(
            parentView,
            Gravity.TOP,
            0,
            ResUtils.getDimens(R.dimen.main_open_red_margin_top)
        )
        Log.d(TAG, "show: ${mContentView.pivotY}")
        // Setting the pivot to the top edge makes the scale animation grow downward from the
        // popup's anchor.
        mContentView.pivotY = 0f
        PowAnimator.useAt(mContentView).state().setTo(mStartState).to(mEndState, AnimConfig())
        // The ad template is shown 200 ms after the popup appears, using the activity from the
        // parent view's context.
        mTemplateView?.postDelayed({
            mTemplateView?.show(parentView.context.getActivity())
        }, 200)
    }

    /**
     * Unlike show, this only swaps the list and redraws; it does not change mIsShow, so hidden
     * popups stay frozen.
     */
    fun setData(data: ArrayList<Long>) {
        mData.clear()
        mData.addAll(data)
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "OpenRedPopupWindow::"
        private const val TOTAL_TIME = 600//所有拆红包的全部时间(s)
    }

        inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                return MyViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.layout_main_open_red_item,
                        parent,
                        false
                    )
                )
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                // Each row binds its own remaining time together with its position, which selects
                // both the total duration and the packet number sent on click.
                holder.bind(mData[position], position)
            }

            override fun getItemCount(): Int {
                return mData.size
            }

        }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTvContent: TextView = itemView.findViewById(R.id.tv_open_red_item)
        val mIvContent: ImageView = itemView.findViewById(R.id.iv_open_red_item)
        private val mProgressView: OpenRedProgressView =
            itemView.findViewById(R.id.open_red_progress_view)

        /**
         * A time of zero or less shows the open label at the larger text size. A positive time
         * shows a mm:ss countdown raised by 10 px, with the progress bar visible.
         */
        fun bind(time: Long, position: Int) {

            var hasOpen = false
            if (time <= 0) {
                mTvContent.text = "拆开"
                mTvContent.translationY = 0f
                mTvContent.setTextSize(COMPLEX_UNIT_PX, ResUtils.getDimens(R.dimen.main_open_red_text_size).toFloat())
                mProgressView.visibility = View.GONE
            } else {
                mProgressView.visibility = View.VISIBLE
                mTvContent.translationY = -10f
                mTvContent.setTextSize(COMPLEX_UNIT_PX, ResUtils.getDimens(R.dimen.main_open_red_text_size_time).toFloat())
                mTvContent.text = "00:${TimeUtils.getGapTimeFormat(time)}"
                // For example, 300 seconds left out of 600 gives a ratio of 0.5, so the bar fills
                // half its width.
                mProgressView.setRatio(time * 1f / mTotalTime[position])
                // hasOpen is set only while time is still above zero, so the click handler below
                // ignores taps until the countdown ends.
                hasOpen = true
            }
            PowAnimator.useAt(mIvContent, mTvContent, mProgressView)
                .touch()
                .handleTouchOf(mIvContent)
            mIvContent.setOnClickListener {
                if (it.isInvalidClick()) return@setOnClickListener
                if (hasOpen) return@setOnClickListener
                // Packets are sent to the server numbered from 1, so position 0 becomes "1". The
                // failure callback does nothing.
                mViewModel.openRedEnvelope((position + 1).toString(), {
                    mViewModel.getUserInfo()
                    // The packet number, the money and reward type "3" are stored in
                    // HomeFragment's static fields for later reward handling.
                    HomeFragment.NO = (position+1).toString()
                    HomeFragment.MONEY = it.money
                    HomeFragment.REWARD_TYPE = "3"
                    // When ads are allowed, the interstitial is delayed 2 seconds so it appears
                    // after the toast and the success animation.
                    if (BaseConstant.isShowAdExceptAutoVideo()) {
                            mIvContent?.postDelayed({
                                context?.let { context ->
                                    AdUtils.showInterstitialFullScreen(context.getActivity(), "自动-拆红包")
                                }
                            }, 2000)
                    }
                    context.getActivity()?.toastSuccess(it.money)
                    // The success animation runs only if the host is AnwserMainActivity and its
                    // current fragment is MainFragment.
                    if (context.getActivity() is AnwserMainActivity) {
                        (context.getActivity() as AnwserMainActivity).currentFragment?.let { currentFragment ->
                            if (currentFragment is MainFragment) {
                                currentFragment.showSuccessAnimation(false)
                            }
                        }
                    }
                    // Dismissing the popup after a successful open clears mIsShow and stops the
                    // countdown updates.
                    mPopupWindow.dismiss()
                    }, {})

            }
        }

    }
}
