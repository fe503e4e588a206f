/*
 * Builds and shows the app's full-screen dialogs: login consent, daily withdrawal tiers, lucky
 * draw, red-packet rewards, streak tips and first-run prompts. Each create method follows the same
 * order: create an AlertDialog, show() it, stretch its window to MATCH_PARENT, set dim, cancel
 * rules and content layout, then clear the window background so the layout draws its own card.
 * Views are looked up with findViewById after setContentView, so a lookup may return null and most
 * uses go through safe calls. Results leave through caller callbacks, HomeFragment static fields
 * or fragment calls. Two methods run a one-thread scheduler whose ticks post UI updates back to
 * the main thread until it is shut down.
 */
package com.belranex.answer.middle.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.calsalix.lib_common.base.BaseWebViewFragment
import com.calsalix.lib_common.entensions.TimeUtils
import com.calsalix.lib_common.entensions.getActivity
import com.calsalix.lib_common.entensions.toast
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.lib_common.utils.WxLoginManager
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.lib_common.utils.handleTouchScale
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.model.LuckDrawBean
import com.belranex.answer.model.UserBean
import com.belranex.answer.temp.AdUtils
import com.belranex.answer.temp.TempUtils
import com.belranex.answer.view.LuckyView
import com.belranex.powanimator.PowAnimator
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The object holds no state apart from TAG; every method builds a fresh dialog and hands it to the
 * caller.
 */
object AlertDialogFactory {
    private const val TAG = "AlertDialogFactory::"

    /**
     * 登录
     */
    fun createLoginDialog(context: Context): AlertDialog {
        // Cancelable consent-and-login dialog; login starts only when the agreement checkbox is
        // ticked.
        val dialog = AlertDialog.Builder(context).create()
        // show() comes before the window setup, so the attributes and setContentView below act on
        // the already created dialog window.
        dialog.show();
        // MATCH_PARENT in both directions makes the window cover the screen; writing the
        // attributes back to the window is what applies them.
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(true)//外部touch
        dialog.setCancelable(true)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_login)
        // A transparent window background leaves only the layout's own shapes visible over the 0.6
        // dim.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvAgreement = dialog.findViewById<TextView>(R.id.tv_login_agreement)
        val tvLogin = dialog.findViewById<TextView>(R.id.tv_dialog_login)
        val cb = dialog.findViewById<CheckBox>(R.id.cb_login)
        val tvWithAd = dialog.findViewById<TextView>(R.id.tv_login_with_ad)
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when ads
        // are off.
        if (!BaseConstant.isShowAdView()) {
            tvWithAd?.visibility = View.INVISIBLE
        }

        // The span offsets below index this exact text: 6..12 covers 《隐私政策》 (characters 6 to 11)
        // and 13..19 covers 《用户协议》 (13 to 18), so any change to the wording must move both ranges.
        val ssbString = SpannableString("登录代表同意《隐私政策》和《用户协议》")
        ssbString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the page at TempUtils.YSXY through BaseWebViewFragment; the dialog is not
                // dismissed.
                BaseWebViewFragment.startActivity(context, url = TempUtils.YSXY)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Runs each time the span is drawn; link color comes from public_primary_color.
                ds.linkColor = ResUtils.getColor(R.color.public_primary_color)
                ds.bgColor = Color.TRANSPARENT
                ds.bgColor = Color.WHITE
                ds.isUnderlineText = false // 去掉下划线
            }
        }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssbString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BaseWebViewFragment.startActivity(context, url = TempUtils.YHXY)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = ResUtils.getColor(R.color.public_primary_color)
                ds.bgColor = Color.WHITE
                ds.isUnderlineText = false // 去掉下划线
                ds.drawableState = intArrayOf()
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvAgreement?.setText(ssbString)
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
        // handlers; without it the spans only render.
        tvAgreement?.setMovementMethod(LinkMovementMethod.getInstance());

        tvLogin?.handleTouchDefault()


        // isInvalidClick filters repeated taps before anything else runs.
        tvLogin?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            // cb?.isChecked == true treats a missing checkbox as unchecked, so login never starts
            // without a tick.
            if (cb?.isChecked == true) {
                // Starts login with TempUtils.WX_ID and dismisses at once; the dialog does not
                // wait for the login result.
                WxLoginManager.getInstance().login(context, TempUtils.WX_ID)
                dialog.dismiss()
            } else {
                context.toast("请勾选同意《隐私政策》和《用户协议》")
            }
        }

        // The grandparent of tvWithAd acts as the skip area: tapping it only dismisses, with no
        // login and no checkbox check. The is-check guards the cast.
        if (tvWithAd?.parent?.parent is ViewGroup) {
            (tvWithAd?.parent?.parent as ViewGroup).setOnClickListener {
                dialog.dismiss()
            }
        }

        return dialog
    }

    /**
     * Switches a withdraw button between its completed and not-completed background, text color
     * and enabled state; a null view is ignored.
     */
    fun setViewEnable(enable: Boolean, view: TextView?) {
        if (enable) {
            view?.setBackgroundResource(R.mipmap.icon_widthdraw_completed)
            view?.setTextColor(ResUtils.getColor(R.color.public_white_color))
            view?.isEnabled = true
        } else {
            view?.setBackgroundResource(R.mipmap.icon_widthdraw_not_complete)
            view?.setTextColor(ResUtils.getColor(R.color.public_main_text_color))
            view?.isEnabled = false
        }
    }

    /**
     * 每日提现
     * @param callback 0-是100元，1-是200元
     */
    fun createDailyWithdrawDialog(
        context: Context,
        userBean: UserBean,
        callback: (Int) -> Unit,
    ): AlertDialog {
        // Non-cancelable daily withdrawal dialog with two tiers, 100 and 200 correct answers, plus
        // a one-second timer that keeps each tier's status and countdown current.
        Log.d(TAG, "createDailyWithdrawDialog: " + userBean)
        val dialog = AlertDialog.Builder(context).create()
        dialog.show();
        // One-thread scheduler for the per-second refresh below; the dialog is not cancelable, so
        // the two task buttons and the close icon are the paths that dismiss it, and each one also
        // shuts this down.
        val executor = Executors.newScheduledThreadPool(1)

        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(false)//外部touch
        dialog.setCancelable(false)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_daily_withdraw)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        val tvTitle = dialog.findViewById<TextView>(R.id.tv_daily_withdraw_title)
        tvTitle?.setText(
            StringUtils.convertSpannableString(
                "*每日猜对" + 100 + "、" + 200 + "道题\n即可获得一次提现机会",
                arrayOf(100.toString(), 200.toString()),
                ResUtils.getColor(R.color.public_title_text_color),
                ResUtils.getColor(R.color.public_price_color)
            )
        )
        val tv1Progress = dialog.findViewById<TextView>(R.id.tv_task1_progress)
        val tv2Progress = dialog.findViewById<TextView>(R.id.tv_task2_progress)
        val tv1Task = dialog.findViewById<TextView>(R.id.tv_daily_withdraw_task1)
        val tv2Task = dialog.findViewById<TextView>(R.id.tv_daily_withdraw_task2)

        val tvTask1Complete = dialog.findViewById<TextView>(R.id.tv_task1_complete)
        val tvTask2Complete = dialog.findViewById<TextView>(R.id.tv_task2_complete)
        val tvCountDown1 = dialog.findViewById<TextView>(R.id.tv_count_down1)
        val tvCountDown2 = dialog.findViewById<TextView>(R.id.tv_count_down2)

        tv1Task?.handleTouchDefault()
        tv2Task?.handleTouchDefault()
        // Reports choice 0 (the 100 tier) to the callback, then dismisses and stops the timer; the
        // 200 tier reports 1 the same way.
        tv1Task?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            callback.invoke(0)
            dialog.dismiss()
            executor.shutdown()
        }
        tv2Task?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            callback.invoke(1)
            dialog.dismiss()
            executor.shutdown()
        }

        //每日猜对次数
        var todayCorrectCount = userBean.todayCorrectCount
        // Completion is fixed from the count at creation; e.g. todayCorrectCount 150 gives
        // isComplete1 true and isComplete2 false.
        var isComplete1 = todayCorrectCount >= 100
        var isComplete2 = todayCorrectCount >= 200

        // An unfinished tier is disabled here; a finished tier is enabled only when its show flag
        // is "1", otherwise its state is left to the timer.
        if (!isComplete1) {
            tvTask1Complete?.setText("未完成")
            tvTask1Complete?.setTextColor(ResUtils.getColor(R.color.daily_withdraw_dialog_not_complete_text_color))
            setViewEnable(false, tv1Task)
        } else {
            if (userBean.showOneHundred == "1") {
                tvTask1Complete?.setText("待提现")
                tvTask1Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                setViewEnable(true, tv1Task)
            }
        }
        if (!isComplete2) {
            tvTask2Complete?.setText("未完成")
            tvTask2Complete?.setTextColor(ResUtils.getColor(R.color.daily_withdraw_dialog_not_complete_text_color))
            setViewEnable(false, tv2Task)
        } else {
            if (userBean.showTwoHundred == "1") {
                tvTask2Complete?.setText("待提现")
                tvTask2Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                setViewEnable(true, tv2Task)
            }
        }

        // Runs immediately and then every second on the worker thread; the body is posted to
        // tv1Task so every view change happens on the main thread. userBean fields are reread on
        // each tick.
        executor.scheduleAtFixedRate({
            tv1Task?.post {
                // A tier is re-evaluated only when it was complete at creation; unfinished tiers
                // keep the state set above.
                if (isComplete1) {
                    //100元的剩余时间
                    var remainingTimeOneHundred =
                        (userBean.oneHundredTime ?: 0L) - System.currentTimeMillis()
                    // Milliseconds to whole seconds, truncating: a deadline 90,500 ms away gives
                    // 90 and a running countdown; 400 ms away gives 0 and the timed-out state.
                    var remaining1 = remainingTimeOneHundred / 1000

                    // Eligible only when shown, still pickable (null read as "1") and with a
                    // positive amount (null read as 0.0, which fails). When neither this nor the
                    // "0" branch matches, the views keep their previous state.
                    if (userBean.showOneHundred == "1"
                        && (userBean.oneHundredAlreadyPick ?: "1") == "1"
                        && (userBean.oneHundredOutMoney ?: 0.00) > 0.0
                    ) {
                        if (remaining1 > 0) {
                            tvTask1Complete?.setText("待提现")
                            tvTask1Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                            setViewEnable(true, tv1Task)
                            tvCountDown1?.visibility = View.VISIBLE
                            tvCountDown1?.setText(TimeUtils.getGapTimeFormat(remaining1))
                        } else {
                            tvTask1Complete?.setText("已超时")
                            tvTask1Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                            setViewEnable(false, tv1Task)
                            tvCountDown1?.visibility = View.GONE
                        }
                    } else if (userBean.showOneHundred == "0") {
                        tvTask1Complete?.setText("已超时")
                        tvTask1Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                        setViewEnable(false, tv1Task)
                        tvCountDown1?.visibility = View.GONE
                    }
                }

                // Same rules as tier 1, applied to the 200 fields.
                if (isComplete2) {
                    //200元的剩余时间
                    var remainingTimeTwoHundred =
                        (userBean.twoHundredTime ?: 0L) - System.currentTimeMillis()
                    var remaining2 = remainingTimeTwoHundred / 1000

                    if (userBean.showTwoHundred == "1"
                        && (userBean.twoundredAlreadyPick ?: "1") == "1"
                        && (userBean.twoHundredOutMoney ?: 0.00) > 0.0
                    ) {
                        if (remaining2 > 0) {
                            tvTask2Complete?.setText("待提现")
                            tvTask2Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                            setViewEnable(true, tv2Task)
                            tvCountDown2?.visibility = View.VISIBLE
                            tvCountDown2?.setText(TimeUtils.getGapTimeFormat(remaining2))
                        } else {
                            tvTask2Complete?.setText("已超时")
                            tvTask2Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                            setViewEnable(false, tv2Task)
                            tvCountDown2?.visibility = View.GONE
                        }
                    } else if (userBean.showTwoHundred == "0") {
                        tvTask2Complete?.setText("已超时")
                        tvTask2Complete?.setTextColor(ResUtils.getColor(R.color.public_price_color))
                        setViewEnable(false, tv2Task)
                        tvCountDown2?.visibility = View.GONE
                    }
                }
            }
        }, 0, 1, TimeUnit.SECONDS)


        // Both progress labels show the same count against different targets, e.g. 150/100 and
        // 150/200; the count is not capped at the target.
        tv1Progress?.setText(
            StringUtils.convertSpannableString(
                "$todayCorrectCount/100",
                arrayOf(todayCorrectCount.toString()),
                ResUtils.getColor(R.color.public_title_text_color),
                ResUtils.getColor(R.color.public_price_color)
            )
        )
        tv2Progress?.setText(
            StringUtils.convertSpannableString(
                "$todayCorrectCount/200",
                arrayOf(todayCorrectCount.toString()),
                ResUtils.getColor(R.color.public_title_text_color),
                ResUtils.getColor(R.color.public_price_color)
            )
        )

        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)
        // Closing without choosing skips the callback but still stops the timer.
        ivClose?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            dialog.dismiss()
            executor.shutdown()
        }

        return dialog
    }

    /**
     * Shows msg in a non-cancelable dialog whose only exit is the close icon.
     */
    fun createCommonDialog(context: Context, msg: String): AlertDialog {
        Log.d(TAG, "createCommonDialog")
        val dialog = AlertDialog.Builder(context).create()
        dialog.show();

        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(false)//外部touch
        dialog.setCancelable(false)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_common)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)

        tvContent?.setText(msg)
        ivClose?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            dialog.dismiss()
        }

        return dialog
    }

    @SuppressLint("SetTextI18n")
    fun createDailyLuckyDrawDialog(fragment: HomeFragment, money: Double): AlertDialog {
        // Uses the fragment's activity as the dialog context; requireActivity throws if the
        // fragment is not attached.
        val dialog = AlertDialog.Builder(fragment.requireActivity()).create()
        dialog.show();
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(false)//外部touch
        dialog.setCancelable(false)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_daily_lucky_draw)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        val lottieView = dialog.findViewById<LottieAnimationView>(R.id.lottie_view)
        val tvMoney = dialog.findViewById<TextView>(R.id.tv_money)
        // toInt truncates toward zero, so 8.9 shows as 8元; this label and the withdraw button are
        // made visible in onAnimationEnd.
        tvMoney?.text = money.toInt().toString() + "元"
        val tvWithdrawNow = dialog.findViewById<TextView>(R.id.tv_withdraw_now_normal)
        // Animation images load from the images_lottie assets folder and the animation from
        // data_lottie.json in assets.
        lottieView?.setImageAssetsFolder("images_lottie")
        lottieView?.setAnimation("data_lottie.json")
        // 延时播放动画
        lottieView?.postDelayed({
            lottieView?.playAnimation() // 播放动画
        }, 300)


        tvWithdrawNow?.handleTouchDefault()
        tvWithdrawNow?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            // Hands the amount to mainFragment.switchMineFragment before dismissing.
            fragment.mainFragment.switchMineFragment(money)
            dialog.dismiss()
        }

        // The listener is attached synchronously, before the 300 ms delayed start fires, so the
        // end event cannot be missed.
        lottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // 动画结束后显示提现按钮和金额
                tvWithdrawNow?.visibility = View.VISIBLE
                tvMoney?.visibility = View.VISIBLE
            }
        })

        return dialog
    }

    fun createOpenRedDialog(
        context: Context,
        money: Double,
        type: String,
        onCloseClick: (() -> Unit)? = null,
    ): AlertDialog {
        // Shows a red-packet reward with a 3-second countdown; the close icon appears only once
        // the countdown reaches zero, while the video button has no countdown gate.
        Log.d(TAG, "createOpenRedDialog: money: " + money + ", type: " + type)
        // FullScreenDialogStyle is applied through the builder theme.
        val dialog = AlertDialog.Builder(context, R.style.FullScreenDialogStyle).create()
        dialog.show();
        val executor = Executors.newScheduledThreadPool(1)
        // Seconds left; decremented only inside the block posted to the main thread.
        var index: Int = 3
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(false)//外部touch
        dialog.setCancelable(false)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_open_red)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        val llPlayVideo = dialog.findViewById<LinearLayout>(R.id.ll_open_red_play_video)
        llPlayVideo?.handleTouchDefault()
        llPlayVideo?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            // 观看激励视频
            HomeFragment.REWARD_TYPE = type
            HomeFragment.MONEY = 0.00
            // The cast requires context.getActivity() to return an Activity; otherwise it throws.
            AdUtils.showReward(context.getActivity() as Activity, "手动-拆红包-${type}")
            dialog.dismiss()
            executor.shutdown()
        }

        val tvNext = dialog.findViewById<TextView>(R.id.tv_open_red_next)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_open_red_close)
        val tvMoney = dialog.findViewById<TextView>(R.id.tv_open_red_money)
        tvMoney?.text = "+" + money + "元"
        tvNext?.text = index.toString() + "秒"

        ivClose?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            dialog.dismiss()
            executor.shutdown()
            // onCloseClick runs after the dismiss and is skipped when null.
            onCloseClick?.invoke()
        }

        // Tick trace with index 3: at 0 s it shows 3秒, at 1 s 2秒, at 2 s 1秒; at 3 s index is 0, so
        // the label hides, the close icon shows and the scheduler stops itself.
        executor.scheduleAtFixedRate({
            Log.d(TAG, "createOpenRedDialog: count: " + index)
            tvNext?.post {
                // 更新
                if (index <= 0) {
                    // 倒计时结束，显示关闭按钮并停止计时
                    tvNext?.visibility = View.GONE
                    ivClose?.visibility = View.VISIBLE
                    executor.shutdown()
                } else {
                    tvNext?.visibility = View.VISIBLE
                    ivClose?.visibility = View.GONE
                    tvNext?.text = index.toString() + "秒"
                    index--
                }
            }
        }, 0, 1, TimeUnit.SECONDS)


        return dialog
    }

    fun createOpenLuckyDialog(
        context: Context,
        luckyBean: LuckDrawBean,
        onNext: () -> Unit,
    ): AlertDialog {
        // Hosts LuckyView full screen with no dim; the dialog closes itself when the wheel reports
        // it has finished.
        val dialog = AlertDialog.Builder(context, R.style.FullScreenDialogStyle).create()
        dialog.show();
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0f);
        dialog.setCanceledOnTouchOutside(false)//外部touch
        dialog.setCancelable(false)//允许返回

        //打开幸运转盘界面
        dialog.setContentView(R.layout.layout_public_lucky_view)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val luckyView = dialog.findViewById<LuckyView>(R.id.lucky_view)

        luckyView?.setLuckBean(luckyBean)
        luckyView?.setOnLuckFinishInterface(object : LuckyView.OnLuckFinishInterface {
            override fun onLuckFinish() {
                // onNext runs before dismiss, so the caller's next step starts while the dialog is
                // still closing.
                onNext()
                dialog.dismiss()
            }
        })

        // Releasing in the dismiss listener covers every way the dialog closes, including the
        // finish callback above and a dismiss from the caller.
        dialog.setOnDismissListener {
            luckyView?.release()
        }
        return dialog
    }

    /**
     * Streak bonus table: 5, 15, 30 and 50 correct in a row raise the stage reward by 10%, 20%,
     * 30% and 50%. The close icon and the continue button both only dismiss.
     */
    fun createCorrectTipDialog(context: Context): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show();
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(false)//外部touch
        dialog.setCancelable(false)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_correct)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)
        val tvNext = dialog.findViewById<TextView>(R.id.tv_correct_continue)
        ivClose?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            dialog.dismiss()
        }
        tvNext.handleTouchDefault()
        tvNext?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            dialog.dismiss()
        }

        val tv1 = dialog.findViewById<TextView>(R.id.tv_correct1)
        val tv2 = dialog.findViewById<TextView>(R.id.tv_correct2)
        val tv3 = dialog.findViewById<TextView>(R.id.tv_correct3)
        val tv4 = dialog.findViewById<TextView>(R.id.tv_correct4)
        // Each array repeats substrings of the row text verbatim, including the 道 and % suffixes,
        // for StringUtils.convertSpannableString.
        tv1?.setText(
            StringUtils.convertSpannableString(
                "连对达到   " + "5道" + "  闯关奖金增加 " + "10%",
                arrayOf<String>("5道", "10%")
            )
        )
        tv2?.setText(
            StringUtils.convertSpannableString(
                "连对达到   " + "15道" + "  闯关奖金增加 " + "20%",
                arrayOf<String>("15道", "20%")
            )
        )
        tv3?.setText(
            StringUtils.convertSpannableString(
                "连对达到   " + "30道" + "  闯关奖金增加 " + "30%",
                arrayOf<String>("30道", "30%")
            )
        )
        tv4?.setText(
            StringUtils.convertSpannableString(
                "连对达到   " + "50道" + "  闯关奖金增加 " + "50%",
                arrayOf<String>("50道", "50%")
            )
        )

        return dialog
    }

    /**
     * Non-cancelable consent prompt; the callback gets true for agree and false for decline.
     */
    fun createSplashDialog(context: Context, callback: (isAllow: Boolean) -> Unit): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show();
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(false)//外部touch
        dialog.setCancelable(false)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_splash)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val tvAgreement = dialog.findViewById<TextView>(R.id.tv_agreement)
        val tvYes = dialog.findViewById<TextView>(R.id.tv_yes)
        val tvNo = dialog.findViewById<TextView>(R.id.tv_no)

        // Offsets index this text: 9..15 covers 《隐私政策》 and 16..22 covers 《用户协议》; the leading 3.
        // and the closing 。 sit outside both spans.
        val ssbString =
            SpannableString("3.您可查看完整版《隐私政策》和《用户协议》。")
        ssbString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BaseWebViewFragment.startActivity(context, url = TempUtils.YSXY)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = ResUtils.getColor(R.color.public_primary_color)
                ds.bgColor = Color.TRANSPARENT
                ds.isUnderlineText = false // 去掉下划线
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssbString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BaseWebViewFragment.startActivity(context, url = TempUtils.YHXY)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = ResUtils.getColor(R.color.public_primary_color)
                ds.bgColor = Color.TRANSPARENT
                ds.isUnderlineText = false // 去掉下划线
                ds.drawableState = intArrayOf()
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvAgreement?.text = ssbString
        tvAgreement?.movementMethod = LinkMovementMethod.getInstance();

        // Dismiss happens before the callback, so the dialog is already closing when the caller
        // reacts to the choice.
        tvYes?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            dialog.dismiss()
            callback.invoke(true)
        }

        tvNo?.setOnClickListener {
            if (it.isInvalidClick()) return@setOnClickListener
            dialog.dismiss()
            callback.invoke(false)
        }

        tvNo?.postDelayed({
            Log.d(TAG, "createSplashDialog: ")
        }, 2000)


        return dialog
    }

    /**
     * Cancelable tips dialog; only the start image calls onNext, while the close icon, back press
     * and outside taps dismiss without it.
     */
    fun createFirstShowTipsDialog(context: Context, onNext: () -> Unit): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show();
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(true)//外部touch
        dialog.setCancelable(true)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_first_show_tips)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)
        val ivStart = dialog.findViewById<ImageView>(R.id.iv_start)

        ivClose?.setOnClickListener { dialog.dismiss() }
        ivStart?.setOnClickListener {
            onNext()
            dialog.dismiss()
        }


        return dialog
    }

    /**
     * Two-stage dialog: cl1 shows first and tapping open swaps it for cl2; money is displayed as
     * given, with no formatting.
     */
    fun createFirstQuestion(context: Context, money: String, onNext: () -> Unit): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show();
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(true)//外部touch
        dialog.setCancelable(true)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_first_question)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val ivOpen = dialog.findViewById<ImageView>(R.id.iv_open)
        val ivNext = dialog.findViewById<ImageView>(R.id.iv_next)
        val tvMoney = dialog.findViewById<TextView>(R.id.tv_money)
        val cl1 = dialog.findViewById<View>(R.id.cl1)
        val cl2 = dialog.findViewById<View>(R.id.cl2)

        ivOpen?.handleTouchScale()
        ivNext?.handleTouchScale()

        PowAnimator.useAt(cl1).visible().setShow() //设置默认默认直接显示
        PowAnimator.useAt(cl2).visible().setHide() //设置默认为隐藏

        ivOpen?.setOnClickListener {
            PowAnimator.useAt(cl1).visible().hide()
            PowAnimator.useAt(cl2).visible().show()
        }

        // onNext runs before dismiss; back press or an outside tap dismisses without calling it.
        ivNext?.setOnClickListener {
            onNext()
            dialog.dismiss()
        }
        tvMoney?.setText(money)

        return dialog
    }


    /**
     * The tv_next view and the underlined tv_next1 text lead to the same result: onNext, then
     * dismiss. Back and outside taps dismiss without onNext.
     */
    fun createFirstPay(context: Context, onNext: () -> Unit): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show();
        dialog.window?.attributes?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }
        dialog.window?.setDimAmount(0.6f);
        dialog.setCanceledOnTouchOutside(true)//外部touch
        dialog.setCancelable(true)//允许返回
        dialog.setContentView(R.layout.layout_public_dialog_first_pay)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvNext = dialog.findViewById<View>(R.id.tv_next)
        val tvNext1 = dialog.findViewById<TextView>(R.id.tv_next1)
        // Assigning flags replaces every existing paint flag, antialiasing included, which is why
        // the next line turns antialiasing back on.
        tvNext1?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tvNext1?.paint?.isAntiAlias = true //抗锯齿
        tvNext?.setOnClickListener {
            onNext()
            dialog.dismiss()
        }
        tvNext1?.setOnClickListener {
            onNext()
            dialog.dismiss()
        }

        return dialog
    }
}
