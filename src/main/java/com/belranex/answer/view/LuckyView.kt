/*
 * Animates a lottery wheel over a 3x3 grid, visiting cells in the clockwise order held in
 * mOrderIndexData, which leaves out child 4. setLuckBean sets the target before a spin. A click on
 * view_start calls start, which disables the button, picks a random start position and lap count,
 * and queues the first message. MyHandler then refreshes one step at a time and notifies the
 * listener 1.5 s after the last step.
 */
package com.belranex.answer.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.calsalix.lib_common.utils.handleTouchScale
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.belranex.answer.model.LuckDrawBean
import java.lang.ref.WeakReference
import kotlin.random.Random

/**
 * 类描述：自定义转盘View
 */
class LuckyView : ConstraintLayout {

    private lateinit var mLuckBean: LuckDrawBean
    private var mInterface: OnLuckFinishInterface? = null

    //当前count
    private var mCurrentCount = 0

    //随机转动的次数
    private var mRunCount = 0

    //初始index
    private var mStartIndex = 0

    //获取抽中index
    private var mEndIndex = 0

    //转动次序
    private val mOrderIndexData = mutableListOf<Int>(0, 1, 2, 5, 8, 7, 6, 3)

    private val mInterpolator = AccelerateDecelerateInterpolator()
    private lateinit var mHandler:MyHandler

    companion object {
        private const val TAG = "LuckyView::"
    }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The handler is created here, on the inflating thread, because MyHandler binds to that
        // thread's Looper; start and release depend on it existing.
        mHandler= MyHandler(this)
        handleTouchScale(findViewById(R.id.view_start))
        findViewById<View>(R.id.view_start).setOnClickListener {
            if (isInvalidClick(it)) {
                return@setOnClickListener
            }
            start()
        }
    }

    fun setOnLuckFinishInterface(luckInterface: OnLuckFinishInterface) {
        mInterface = luckInterface
    }

    fun setLuckBean(luckDrawBean: LuckDrawBean) {
        mLuckBean = luckDrawBean

        Log.d(TAG, "setLuckBean: $luckDrawBean")
        // mEndIndex is a position in mOrderIndexData, not a child index: type "0" ends on position
        // 7 (child 3), and anything else ends on position 5 (child 7).
        mEndIndex = if (mLuckBean.type == "0") 7 else 5
    }

    private fun start() {
        //启动动画的时候将该控件变灰
        findViewById<View>(R.id.view_start).setBackgroundResource(R.mipmap.lucky_no_draw)
        findViewById<View>(R.id.view_start).isEnabled = false
        //开始位置随机由0-7中的其中一个开始
        mStartIndex = Random.nextInt(0, 8)
        //随机转动次数
        val runTimes = Random.nextInt(4, 8)
        mCurrentCount = 0

        //根据开始位置和结束位置重新得出一个结束的位置差，避免转动次数不足
        val realDiff =
            if (mEndIndex - mStartIndex < 0) mEndIndex - mStartIndex + mOrderIndexData.size else mEndIndex - mStartIndex
        // Example: start 6 and end 5 give a difference of -1, which wraps to 7; with 4 laps
        // mRunCount is 4*8+7 = 39, and (6+39)%8 = 5 lands on the target.
        mRunCount = runTimes * mOrderIndexData.size + realDiff
        mHandler.sendEmptyMessage(1)
    }

    private fun finish() {
        mInterface?.onLuckFinish()
    }

    private fun refreshView() {

        //计算最终的转动的index
        val currentIndex = (mStartIndex + mCurrentCount) % mOrderIndexData.size
        // Maps the step to a child of cl_parent. Children that are not ConstraintLayout are
        // skipped below, and each cell holds its image at index 0 and its selection overlay at
        // index 1.
        val realIndex = mOrderIndexData[currentIndex]
        for (i in 0 until findViewById<ConstraintLayout>(R.id.cl_parent).childCount) {
            val childAt = findViewById<ConstraintLayout>(R.id.cl_parent).getChildAt(i)
            if (childAt !is ConstraintLayout) {
                continue
            }
            val img = childAt.getChildAt(0)
            val imgSelect = childAt.getChildAt(1)

            if (imgSelect != null) {
                if (realIndex == i) {
                    imgSelect.setBackgroundResource(R.mipmap.lucky_select)
                    img.visibility = View.GONE
                } else {
                    imgSelect.background = null
                    img.visibility = View.VISIBLE
                }
            }
        }
    }

    fun release() {
        mInterface = null
        // This also drops a pending delayed finish, so the listener is not called after release.
        mHandler.removeCallbacksAndMessages(null)
    }

    class MyHandler (view: LuckyView) :Handler(Looper.myLooper()!!){
        /**
         * Holds the view weakly, so queued messages do not keep the view alive.
         */
        private val mView=WeakReference(view)
        override fun handleMessage(msg: Message) {
            val realView=mView.get()
            if (realView == null || realView.context == null) {
                return
            }
            // Counts 0 through mRunCount run inclusively, so the last refresh shows the target;
            // mRunCount is at least 32, so the division below never divides by zero.
            if (realView.mCurrentCount <= realView.mRunCount) {
                realView.refreshView()

                val percentage = 1.0f * realView.mCurrentCount / realView.mRunCount
                // The accelerate-decelerate curve maps 0, 0.5 and 1 to 0, 0.5 and 1, so the delays
                // are 30, 115 and 200 ms and the wheel slows toward the end.
                val delayTime =
                    (30 + 170 * realView.mInterpolator.getInterpolation(
                        percentage
                    )).toLong()
                Log.d(TAG, "handleMessage: delayTime: $delayTime")
                sendEmptyMessageDelayed(1, delayTime)
                realView.mCurrentCount++
            } else {
                // This branch runs once, because it queues no further message.
                postDelayed(
                    {
                        realView.finish()
                    },
                    1500
                )
            }
        }
    }

    interface OnLuckFinishInterface {
        fun onLuckFinish()
    }
}
