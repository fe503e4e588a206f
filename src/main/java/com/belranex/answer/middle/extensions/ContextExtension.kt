/*
 * Shows custom-layout toasts for reward progress, answer success, double reward, reward loading
 * and plain messages. Every toast is centered and shifted 250 pixels up. Each function builds a
 * fresh Toast, inflates its own layout with no parent, fills in any text and calls show. None of
 * them keeps a reference to the toast afterwards.
 */
package com.belranex.answer.middle.extensions

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.module_anwser.R

private const val TAG = "ContextExtension:"

fun Context.toastReward(left: String, nextMoney: String) {
    val toast = Toast(this)
    toast.setGravity(Gravity.CENTER, 0, -250)
    toast.duration = Toast.LENGTH_LONG

    val toastView = View.inflate(this, R.layout.layout_reward_toast_new, null)

    val tvRewardTips = toastView.findViewById<TextView>(R.id.tv_reward_tips)
    // With left="3" and nextMoney="0.3", content becomes "预估再答3题\n可提现0.3元". The two target
    // substrings are passed to convertSpannableString together with the two colors.
    val target1 = "再答${left}题"
    val target2 = "提现${nextMoney}元"
    val content = "预估$target1\n可$target2"
    val spannableString = StringUtils.convertSpannableString(
        content,
        arrayOf(target1, target2),
        ResUtils.getColor(R.color.public_white_color),
        ResUtils.getColor(R.color.public_price_color)
    )
    Log.d(TAG, "toastReward: $spannableString")
    tvRewardTips.text = spannableString
    toast.view = toastView
    toast.show()
}

fun Context.toastSuccess(money: Double) {
    val toast = Toast(this)
    toast.setGravity(Gravity.CENTER, 0, -250)
    toast.duration = Toast.LENGTH_SHORT
    val toastView = View.inflate(this, R.layout.layout_answer_success_toast, null)
    // The Double is turned into text with Kotlin's toString, so 1.0 shows as "+1.0元". The safe
    // call leaves the text unset if the layout has no tv_money.
    toastView.findViewById<TextView?>(R.id.tv_money)?.text = "+" + money + "元"
    toast.view = toastView
    toast.show()
}

/**
 * The JvmName is needed because the extension above compiles to the same toastSuccess(Context,
 * double) signature. It also gives Java callers an explicit-context form.
 */
@JvmName("toastSuccessOf")
fun toastSuccess(context: Context, money: Double) = context.toastSuccess(money)

fun Context.toastDoubleReward() {
    val toast = Toast(this)
    toast.setGravity(Gravity.CENTER, 0, -250)
    toast.duration = Toast.LENGTH_SHORT
    val toastView = View.inflate(this, R.layout.layout_double_reward_toast, null)
    toast.view = toastView
    toast.show()
}

fun Context.toastRewardLoading() {
    val toast = Toast(this)
    toast.setGravity(Gravity.CENTER, 0, -250)
    toast.duration = Toast.LENGTH_SHORT

    val toastView = View.inflate(this, R.layout.layout_reward_loading_toast, null)
    toast.view = toastView
    toast.show()
}

fun Context.toastMiddle(msg: String) {
    val toast = Toast(this)
    toast.setGravity(Gravity.CENTER, 0, -250)
    toast.duration = Toast.LENGTH_LONG

    val toastView = View.inflate(this, R.layout.layout_reward_toast_new, null)

    val tvRewardTips = toastView.findViewById<TextView>(R.id.tv_reward_tips)
    val tvRewardTitle = toastView.findViewById<TextView>(R.id.tv_reward_title)
    // Reuses the reward layout but hides its title, so only msg is shown.
    tvRewardTitle.visibility = View.GONE
    tvRewardTips.text = msg
    toast.view = toastView
    toast.show()
}
