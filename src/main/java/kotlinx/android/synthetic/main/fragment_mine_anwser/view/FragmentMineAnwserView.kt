/*
 * Gives any View typed properties for the views of the fragment_mine_anwser layout. They are used
 * on that layout's inflated root or on a view containing it. Every read calls findViewById again,
 * so the result follows the receiver's current hierarchy and nothing is cached.
 */
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.fragment_mine_anwser.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belranex.answer.view.ProgressView
import com.calsalix.module_anwser.R

/**
 * The views of fragment_mine_anwser, as the synthetic-views compiler plugin used to give them on a
 * View: a lookup that yields null where there is no such id, passed through unchecked like the
 * plugin's platform types.
 */
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

/**
 * findViewById checks the receiver's own id before its children's, so the receiver itself can be
 * returned.
 */
val View.tv_mine_user_id: TextView get() = find(R.id.tv_mine_user_id)
val View.tv_mine_money: TextView get() = find(R.id.tv_mine_money)
val View.iv_avatar: ImageView get() = find(R.id.iv_avatar)
val View.tv_mine_level: TextView get() = find(R.id.tv_mine_level)
val View.iv_mine_setting: ImageView get() = find(R.id.iv_mine_setting)
val View.cl_withdraw_change: ConstraintLayout get() = find(R.id.cl_withdraw_change)
val View.tv_withdraw_change: TextView get() = find(R.id.tv_withdraw_change)
/**
 * Each pv_ property is a ProgressView found by id like the framework widgets; only the declared
 * type differs.
 */
val View.pv_mine_change: ProgressView get() = find(R.id.pv_mine_change)
val View.tv_withdraw: TextView get() = find(R.id.tv_withdraw)
val View.cl_withdraw2: ConstraintLayout get() = find(R.id.cl_withdraw2)
val View.tv_withdraw_title: TextView get() = find(R.id.tv_withdraw_title)
val View.pv_mine_withdraw: ProgressView get() = find(R.id.pv_mine_withdraw)
val View.tv_withdraw2: TextView get() = find(R.id.tv_withdraw2)
val View.pv_mine_withdraw_now: ProgressView get() = find(R.id.pv_mine_withdraw_now)
val View.tv_withdraw_count: TextView get() = find(R.id.tv_withdraw_count)
val View.tv_withdraw_now: TextView get() = find(R.id.tv_withdraw_now)
/**
 * The list is returned as a RecyclerView; its adapter and contents are set elsewhere, not by this
 * lookup.
 */
val View.with_draw_recycler_view: RecyclerView get() = find(R.id.with_draw_recycler_view)
val View.tv_withdraw_now_normal: TextView get() = find(R.id.tv_withdraw_now_normal)
val View.tv_withdraw_record: TextView get() = find(R.id.tv_withdraw_record)
/**
 * tv1 is used as it stands. Like every property here, it reads null on a receiver whose hierarchy
 * lacks the id.
 */
val View.tv1: TextView get() = find(R.id.tv1)
val View.tv_bottom_tips: TextView get() = find(R.id.tv_bottom_tips)
val View.cl_approve: ConstraintLayout get() = find(R.id.cl_approve)
val View.tv_approve_status: TextView get() = find(R.id.tv_approve_status)
val View.tv_approve_market: TextView get() = find(R.id.tv_approve_market)
val View.tv_approve_upload: TextView get() = find(R.id.tv_approve_upload)
val View.tv_tips2: TextView get() = find(R.id.tv_tips2)
/**
 * Shares its name and R.id with the Fragment property for the home layout. Here the search starts
 * at this View, so it returns the cl_status found under this receiver.
 */
val View.cl_status: ConstraintLayout get() = find(R.id.cl_status)
val View.cl_content: ConstraintLayout get() = find(R.id.cl_content)
