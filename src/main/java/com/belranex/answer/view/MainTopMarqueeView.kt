/*
 * Runs a two-row scrolling banner of items fetched through AnswerViewModel. It is hidden unless
 * BaseConstant.isShowAdView is set, and is then shown or hidden by mDanMuOpen. onFinishInflate
 * parks both rows at the start translation and calls requestData, whose first non-empty result
 * calls start. start slides both rows across, fills them through refreshData and re-posts itself
 * on mHandler. refreshData takes two items per cycle and fetches again whenever mCurrentIndex
 * wraps, while pause and resume cancel or restart the posted cycle.
 */
package com.belranex.answer.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.calsalix.lib_common.entensions.getActivity
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.model.BulletScreenBean
import com.belranex.powanimator.PowAnimator
import com.belranex.powanimator.base.AnimConfig
import com.belranex.powanimator.controller.AnimState
import com.belranex.powanimator.property.ViewProperty
import kotlin.random.Random

class MainTopMarqueeView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    companion object {
        private const val TAG = "MainTopMarqueeView::"
        private const val DURATION = 10 * 1000L
    }

    /**
     * Set once start finds data, so later fetch results only replace mData.
     */
    private var mHasStart = false
    /**
     * Next mData index to show; refreshData advances it by two per cycle, wrapping to 0.
     */
    private var mCurrentIndex = 0

    /**
     * The !! throws if the constructing thread has no looper.
     */
    private val mHandler: Handler = Handler(Looper.myLooper()!!)
    private val mData: MutableList<BulletScreenBean> = mutableListOf()
    /**
     * Rows slide from X translation 1080 to -1080, right to left.
     */
    private val mStartState = AnimState("start").add(
        ViewProperty.TRANSLATION_X, 1080f
    )
    private val mEndState = AnimState("end").add(
        ViewProperty.TRANSLATION_X, -1080f
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!BaseConstant.isShowAdView) {
            visibility = View.GONE
            return
        }
        // The !! throws unless the context leads to an activity; the observer follows that
        // activity's lifecycle.
        mViewModel.mDanMuOpen.observe(context.getActivity()!!) {
            Log.d(TAG, "onFinishInflate: dan mu open $it")
            if (it) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        PowAnimator.useAt(findViewById<LinearLayout>(R.id.ll_marquee1)).state().setTo(mStartState)
        PowAnimator.useAt(findViewById<LinearLayout>(R.id.ll_marquee2)).state().setTo(mStartState)
        requestData()
    }

    private fun requestData() {
        if (!BaseConstant.isShowAdView) {
            return
        }
        Log.d(TAG, "requestData: ")
        mViewModel.getBulletScreens {
            mData.clear()
            mData.addAll(it)
            // Later fetches are triggered from refreshData when the index wraps. This guard stops
            // them from starting a second loop; the running loop reads the replaced list, from its
            // start when the index lies past its end.
            if (mCurrentIndex >= mData.size) mCurrentIndex = 0
            if (!mHasStart) {
                start()
            }
        }
    }

    /**
     * Drops every pending callback, including the next posted start; running animations are left
     * alone.
     */
    fun pause() {
        Log.d(TAG, "pause: ")
        mHandler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        Log.d(TAG, "resume: ")
        // Restarts both rows from the start state and posts a fresh cycle, unless mData is empty.
        start()
    }

    private fun start() {
        Log.d(TAG, "start: ")
        if (mData.isEmpty()) {
            return
        }
        mHasStart = true
        PowAnimator.useAt(findViewById<LinearLayout>(R.id.ll_marquee1)).state().setTo(mStartState)
            .to(
                mEndState,
                AnimConfig().setEase(1, DURATION.toFloat())
            )
        // Row 2 lags by a random 1000 to 6000 ms and the next cycle comes 10000 to 16000 ms later,
        // so the rows drift out of step.
        PowAnimator.useAt(findViewById<LinearLayout>(R.id.ll_marquee2)).state().setTo(mStartState)
            .to(
                mEndState,
                AnimConfig().setEase(1, DURATION.toFloat())
                    .setDelay((1000 + 5000 * Random.nextFloat()).toLong())
            )
        refreshData()
        mHandler.postDelayed(
            { start() },
            (DURATION + 6000 * Random.nextFloat()).toLong()
        )
    }

    private fun refreshData() {
        Log.d(TAG, "refreshData: ")
        if (mData.isEmpty()) {
            return
        }
        // With three items and index 2, row 1 gets item 2, the index wraps to 0 and a fetch
        // starts, row 2 gets item 0, and the index ends at 1. One item fills both rows and starts
        // two fetches.
        val data1 = mData[mCurrentIndex]
        mCurrentIndex = if (mCurrentIndex + 1 >= mData.size) {
            requestData()
            0
        } else {
            mCurrentIndex + 1
        }
        val data2 = mData[mCurrentIndex]
        val tvMarquee1 = findViewById<TextView>(R.id.tv_marquee1)
        val ivMarquee1 = findViewById<ImageFilterView>(R.id.iv_marquee1)
        refreshItemView(data1, tvMarquee1, ivMarquee1)
        val tvMarquee2 = findViewById<TextView>(R.id.tv_marquee2)
        val ivMarquee2 = findViewById<ImageFilterView>(R.id.iv_marquee2)
        refreshItemView(data2, tvMarquee2, ivMarquee2)
        mCurrentIndex = if (mCurrentIndex + 1 >= mData.size) {
            requestData()
            0
        } else {
            mCurrentIndex + 1
        }
    }

    private fun refreshItemView(
        data: BulletScreenBean,
        tv: TextView,
        iv: ImageView
    ) {
        try {
            val message = data.message
            // name lies between the first "喜" and "成", money between the first "现" and "元". A
            // missing or misordered marker makes substring throw, the catch swallows it, and the
            // row keeps its old text and icon.
            val name =
                message.substring(message.indexOf("喜") + 1, message.indexOf("成"))
            val money =
                message.substring(message.indexOf("现") + 1, message.indexOf("元"))
            tv.text = StringUtils.convertSpannableString(
                data.message, *arrayOf(
                    name,
                    money
                )
            )
            Glide.with(this).load(data.iconPath).placeholder(R.mipmap.icon_dan_mu).into(iv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lazy, so it is first created in onFinishInflate; with no activity, a new AnswerViewModel is
     * built outside ViewModelProvider.
     */
    private val mViewModel: AnswerViewModel by lazy {
        if (context.getActivity() == null) {
            AnswerViewModel()
        } else {
            ViewModelProvider(context.getActivity()!!).get(
                AnswerViewModel::class.java
            )
        }
    }
}
