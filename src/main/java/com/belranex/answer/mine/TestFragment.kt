/*
 * Builds a debug text screen. When the view is created, it joins the BaseConstant display flags,
 * the user id from the activity-shared AnswerViewModel, and the raw switch and user objects held
 * in AnswerViewModel's companion into one string for tv_content. initData adds nothing.
 */
package com.belranex.answer.mine

import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.middle.base.BaseConstant

class TestFragment : BaseFragment(){

    companion object {
       private const val TAG = "TestFragment::"
    }

    /**
     * Scoped to the host activity, so this is the same AnswerViewModel instance the activity's
     * other fragments get; it is created on first use in initView.
     */
    private val mViewModel: AnswerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_test

    override fun initView() {
        // The flag is cleared on the activity's window, so screen capture stays allowed after this
        // fragment is gone, until something sets the flag again.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        requireView().findViewById<TextView>(R.id.tv_content).text= "\n\n\n\n\n调试信息=======\n是否展示试玩: ${BaseConstant.SHOW_GAME}\n是否是风险设备: \n" +
                "是否风控展示游戏: ${BaseConstant.GAME_RISK_CONTROL}\n是否展示信息流: ${BaseConstant.SHOW_STREAM}\nUserBean: " +
                "${mViewModel.getUserId()}\n============原始信息===========\n" +
                "运控:\n${AnswerViewModel.SWITCH_BEAN}\n用户数据:\n${AnswerViewModel.USER_BEAN}\n"
    }

    override fun initData() {

    }
}
