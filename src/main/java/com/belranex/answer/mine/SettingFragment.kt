/*
 * Shows the account settings screen: agreement, privacy, about and feedback links, plus logout and
 * account-deletion actions that run through the activity-scoped AnswerViewModel. The launcher puts
 * id, name, avatar and guest extras on the activity intent, and both initView and initData read
 * those extras back. When BaseConstant.isShowAdView is set, initData draws a one-time snapshot of
 * those extras; otherwise it keeps the rows in sync with mViewModel.mUserBean. Logout and deletion
 * both post LoginOutEvent on EventBus, and a DeleteShowEvent brings the cancel-account row back
 * into view.
 */
package com.belranex.answer.mine

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.base.BaseWebViewFragment
import com.calsalix.lib_common.entensions.startActivity
import com.calsalix.lib_common.entensions.toast
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.lib_common.utils.handleTouchScale
import com.belranex.answer.event.DeleteShowEvent
import com.belranex.answer.event.LoginOutEvent
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.utils.AlertDialogFactory
import com.belranex.answer.middle.view.PublicFormAnswer
import com.belranex.answer.temp.TempUtils

import com.calsalix.module_anwser.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment in that activity shares this instance; because of
     * lazy, the first access must happen after the fragment is attached, or requireActivity
     * throws.
     */
    val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }
    /**
     * Cached so that showLoginDialog reuses one dialog instead of building a new one on each call.
     */
    private var mLoginDialog: AlertDialog? = null

    companion object {
        /**
         * These keys are shared between startActivity, which writes the extras, and
         * initView/initData, which read them.
         */
        private const val PARAM_ID = "id"
        private const val PARAM_NAME = "name"
        private const val PARAM_AVATAR = "avatar"
        private const val PARAM_IS_GUEST = "is_guest"

        fun startActivity(
            context: Context, id: String, name: String, avatar: String, isGuest: Boolean
        ) {
            // Passes the extras through the startActivity context extension's intent lambda rather
            // than as fragment arguments, which is why readers go through activity?.intent.
            context.startActivity(SettingFragment()) {
                it.putExtra(PARAM_ID, id)
                it.putExtra(PARAM_NAME, name)
                it.putExtra(PARAM_AVATAR, avatar)
                it.putExtra(PARAM_IS_GUEST, isGuest)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_anwser
    }

    override fun needRegisterEvent(): Boolean {
        return true
    }

    override fun initView() {
        // With ads off, the back arrow and title are hidden.
        if (!BaseConstant.isShowAdView) {
            hideAdContent()
        }

        // A missing extra or a detached activity both count as non-guest, so the logout, nickname
        // and cancel-account rows stay visible.
        val isGuest = activity?.intent?.getBooleanExtra(PARAM_IS_GUEST, false) ?: false
        requireView().findViewById<TextView>(R.id.tv_setting_login_out).visibility =
            if (!isGuest) View.VISIBLE else View.GONE
        requireView().findViewById<PublicFormAnswer>(R.id.pf_nick_name).visibility =
            if (!isGuest) View.VISIBLE else View.GONE
        requireView().findViewById<PublicFormAnswer>(R.id.pf_cancel_account).visibility =
            if (isGuest) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_setting_back).handleTouchScale()
        requireView().findViewById<TextView>(R.id.tv_setting_login_out).handleTouchDefault()
        requireView().findViewById<ImageView>(R.id.iv_setting_back).setOnClickListener {
            finish()
        }
        requireView().findViewById<PublicFormAnswer>(R.id.pf_user_agreement).setItemOnClickListener {
            BaseWebViewFragment.startActivity(requireActivity(), url = TempUtils.YHXY)
        }
        requireView().findViewById<PublicFormAnswer>(R.id.pf_privacy).setItemOnClickListener {
            BaseWebViewFragment.startActivity(requireActivity(), url = TempUtils.YSXY)
        }
        requireView().findViewById<PublicFormAnswer>(R.id.pf_about_us).setItemOnClickListener {
            startActivity(AboutUsFragment())
        }
        requireView().findViewById<PublicFormAnswer>(R.id.pf_feedback).setItemOnClickListener {
            startActivity(FeedbackFragment())
        }
        requireView().findViewById<TextView>(R.id.tv_setting_login_out).setOnClickListener {
            // Logout calls wxLogin with an empty string. Only the success callback posts
            // LoginOutEvent, and the screen closes only when the ad view is shown.
            mViewModel.wxLogin(requireActivity(), "", failureAction = {
                activity.toast("退出登录失败")
            }) {
                EventBus.getDefault().post(LoginOutEvent())
                activity.toast("退出登录成功")
                if (BaseConstant.isShowAdView) finish()
            }
        }
        requireView().findViewById<PublicFormAnswer>(R.id.pf_cancel_account)
            .setItemOnClickListener {
                // The positive slot carries the dismiss action and the negative slot runs the
                // deletion, so the labels set here decide which tap deletes the account.
                val alertDialog = AlertDialog.Builder(requireActivity()).create()
                alertDialog.setMessage("确认后会实时注销，确认注销吗？")
                alertDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE, "取消"
                ) { _, _ -> alertDialog.dismiss() }
                alertDialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE, "确认"
                ) { _, _ ->
                    mViewModel.deleteSelf(successAction = {
                        mViewModel.wxLogin(requireActivity(), "", failureAction = {
                            activity.toast("注销成功")
                            EventBus.getDefault().post(LoginOutEvent())
                            if (BaseConstant.isShowAdView) finish()
                        }) {
                            activity.toast("注销成功")
                            EventBus.getDefault().post(LoginOutEvent())
                            if (BaseConstant.isShowAdView) finish()
                        }
                    }, failureAction = {
                        activity.toast("注销失败")
                    })
                }
                alertDialog.show()
            }
        Log.d(
            "SettingFragment:",
            "initView: ${TempUtils.POSITION}, ${BaseConstant.QQ_NUMBER}"
        )
        // TextUtils.isEmpty is true for null as well as for "", so the help row keeps its layout
        // text unless a number is set.
        if (TextUtils.isEmpty(BaseConstant.QQ_NUMBER).not()) {
            requireView().findViewById<PublicFormAnswer>(R.id.pf_help)
                .setRightText(BaseConstant.QQ_NUMBER)
        }
    }

    /**
     * With the ad view shown, the values are a fixed snapshot from the launching intent. Otherwise
     * the screen re-renders on every mUserBean update, observed on the view's lifecycle.
     */
    override fun initData() {
        if (BaseConstant.isShowAdView) {
            val id = activity?.intent?.getStringExtra(PARAM_ID) ?: ""
            val name = activity?.intent?.getStringExtra(PARAM_NAME) ?: ""
            val avatar = activity?.intent?.getStringExtra(PARAM_AVATAR) ?: ""
            val isGuest = activity?.intent?.getBooleanExtra(PARAM_IS_GUEST, false) ?: false
            requireView().findViewById<PublicFormAnswer>(R.id.pf_nick_name).setRightText(name)
            requireView().findViewById<PublicFormAnswer>(R.id.pf_user_id).setRightText(id)
            // Guests always get the launcher icon. Other users get the avatar extra loaded as a
            // string, with the launcher icon as the placeholder.
            Glide.with(this).load(if (isGuest) R.mipmap.icon_launcher else avatar)
                .placeholder(R.mipmap.icon_launcher)
                .into(requireView().findViewById<ImageFilterView>(R.id.iv_form_avatar))
        } else {
            // Bound to viewLifecycleOwner so updates stop when the view is destroyed. Each
            // emission repaints the avatar, nickname, id and the guest-dependent visibility.
            mViewModel.mUserBean.observe(viewLifecycleOwner) {
                Glide.with(this)
                    .load(if (mViewModel.isGuest()) R.mipmap.icon_launcher else it.iconPath ?: "")
                    .placeholder(R.mipmap.icon_launcher)
                    .into(requireView().findViewById<ImageFilterView>(R.id.iv_form_avatar))
                requireView().findViewById<PublicFormAnswer>(R.id.pf_nick_name)
                    .setRightText(mViewModel.mUserBean.value?.nikeName ?: "")
                requireView().findViewById<PublicFormAnswer>(R.id.pf_user_id)
                    .setRightText(mViewModel.mUserBean.value?.uuid ?: "")
                // These visibility rules repeat initView's, but use the live guest state.
                requireView().findViewById<TextView>(R.id.tv_setting_login_out).visibility =
                    if (mViewModel.isGuest().not()) View.VISIBLE else View.GONE
                requireView().findViewById<PublicFormAnswer>(R.id.pf_nick_name).visibility =
                    if (mViewModel.isGuest().not()) View.VISIBLE else View.GONE
                requireView().findViewById<PublicFormAnswer>(R.id.pf_cancel_account).visibility =
                    if (mViewModel.isGuest()) View.GONE else View.VISIBLE
                // The id row is only ever hidden here. Once hasLogin() returns false, the row
                // stays gone for later emissions too.
                if (mViewModel.hasLogin().not()) {
                    requireView().findViewById<PublicFormAnswer>(R.id.pf_user_id).visibility =
                        View.GONE
                }
            }
        }
    }

    private fun showLoginDialog() {
        // show() returns Unit, so the elvis branch runs only when no dialog is cached. That first
        // call creates and stores the dialog through AlertDialogFactory, and later calls re-show
        // the stored one.
        mLoginDialog?.show() ?: let {
            mLoginDialog = AlertDialogFactory.createLoginDialog(requireActivity())
        }
    }

    /**
     * Both views are looked up through requireView, so this must run after the fragment's view
     * exists.
     */
    private fun hideAdContent() {
        requireView().findViewById<ImageView>(R.id.iv_setting_back).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_title).visibility = View.GONE
    }

    /**
     * Delivered on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteShowEvent(event: DeleteShowEvent) {
        // requireView throws if the event arrives after the view is destroyed; the safe call only
        // guards a missing row.
        requireView().findViewById<PublicFormAnswer>(R.id.pf_cancel_account)?.visibility =
            View.VISIBLE
    }
}
