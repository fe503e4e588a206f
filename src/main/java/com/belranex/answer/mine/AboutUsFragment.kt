/*
 * An about screen that shows the app name and version, gives a back button and hides extra actions
 * behind repeated taps. Ten or more taps on the version text set BaseConstant.SHOW_DELETE and post
 * a DeleteShowEvent on the default EventBus. Two hidden views share one tap counter and run an ad
 * test or open TestFragment.
 */
package com.belranex.answer.mine

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.calsalix.lib_ad.manager.AdManager
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.entensions.startActivity
import com.calsalix.lib_common.utils.DeviceUtils
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.belranex.answer.event.DeleteShowEvent
import com.belranex.answer.middle.base.BaseConstant

import org.greenrobot.eventbus.EventBus

class AboutUsFragment : BaseFragment() {

    /**
     * This count is never reset, so every tap from the tenth onward posts the event again.
     */
    private var mClickCount = 0
    /**
     * Both hidden views add to this counter, so seven taps on one and three on the other reach 10.
     * Only the tap that makes it exactly 10 runs the tapped view's action.
     */
    private var mTestClickCount = 0

    companion object {
        private const val TAG = "AboutUsFragment::"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_us_anwser
    }

    override fun initView() {
        // Clearing FLAG_SECURE on the host window allows screenshots of this screen.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        if (!BaseConstant.isShowAdView){
            mRootView.setBackgroundResource(R.mipmap.icon_extra_bg)
        }

        requireView().findViewById<ImageView>(R.id.iv_setting_back).setOnClickListener {
            if (isInvalidClick(it)) return@setOnClickListener
            finish()
        }

        requireView().findViewById<TextView>(R.id.tv_version).text =
            ResUtils.getString(R.string.app_name) + "\n" +
                    DeviceUtils.getAppVersionName()

        requireView().findViewById<TextView>(R.id.tv_version).setOnClickListener {
            mClickCount++
            if (mClickCount >= 10) {
                BaseConstant.SHOW_DELETE = true
                EventBus.getDefault().post(DeleteShowEvent())
            }
        }

        requireView().findViewById<View>(R.id.view_test).setOnClickListener {
            mTestClickCount++
            if (mTestClickCount == 10){
                AdManager.getInstance().test(requireActivity())
            }
        }

        requireView().findViewById<View>(R.id.view_test1).setOnClickListener {
            mTestClickCount++
            if (mTestClickCount == 10){
                startActivity(TestFragment())
            }
        }



    }

    override fun initData() {

    }
}
