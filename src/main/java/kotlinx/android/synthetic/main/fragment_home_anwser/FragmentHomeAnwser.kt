/*
 * Gives any Fragment typed properties for the views of the fragment_home_anwser layout. Each read
 * looks the view up again by id in the fragment's current view. The file-wide suppression covers
 * the unchecked cast in find, whose target type comes from each property's declared type.
 */
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.fragment_home_anwser

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.belranex.answer.view.MainProgressView
import com.calsalix.module_anwser.R

/**
 * The views of fragment_home_anwser, as the synthetic-views compiler plugin used to give them: a
 * lookup in the fragment's view that yields null while there is no view or no such id, passed
 * through unchecked like the plugin's platform types.
 */
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

/**
 * Nothing is cached, so these are meant to be read only between the fragment's view creation and
 * destruction. Outside that window the non-null property type is not enforced.
 */
val Fragment.tv_question_num: TextView get() = find(R.id.tv_question_num)
val Fragment.tv_question: TextView get() = find(R.id.tv_question)
val Fragment.tv_answer1: TextView get() = find(R.id.tv_answer1)
val Fragment.tv_answer2: TextView get() = find(R.id.tv_answer2)
val Fragment.tv_answer3: TextView get() = find(R.id.tv_answer3)
val Fragment.tv_main_red_tips: TextView get() = find(R.id.tv_main_red_tips)
val Fragment.tv_main_bottom_tips: TextView get() = find(R.id.tv_main_bottom_tips)
val Fragment.tv_main_daily_withdraw: TextView get() = find(R.id.tv_main_daily_withdraw)
val Fragment.tv_question_right_num: TextView get() = find(R.id.tv_question_right_num)
val Fragment.tv_continue_count: TextView get() = find(R.id.tv_continue_count)
val Fragment.iv_main_daily_withdraw: ImageView get() = find(R.id.iv_main_daily_withdraw)
val Fragment.iv_main_red_tips: ImageView get() = find(R.id.iv_main_red_tips)
val Fragment.iv_answer_more: ImageView get() = find(R.id.iv_answer_more)
/**
 * Both Lottie properties use the same by-id lookup as the text views; only the declared type
 * differs.
 */
val Fragment.lottie_view_red: LottieAnimationView get() = find(R.id.lottie_view_red)
val Fragment.home_lottie_view: LottieAnimationView get() = find(R.id.home_lottie_view)
val Fragment.cb_dan_mu: CheckBox get() = find(R.id.cb_dan_mu)
/**
 * MainProgressView is found the same way as the framework widgets, by its id in this layout.
 */
val Fragment.main_progress_view: MainProgressView get() = find(R.id.main_progress_view)
/**
 * These names also exist as View properties for fragment_mine_anwser. The receivers and packages
 * differ, so the import decides which one applies. R.id.cl_status is a single id, so the lookup
 * finds whichever matching view lies under the receiver.
 */
val Fragment.cl_status: ConstraintLayout get() = find(R.id.cl_status)
val Fragment.cl_content: ConstraintLayout get() = find(R.id.cl_content)
