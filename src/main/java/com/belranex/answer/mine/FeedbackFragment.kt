/*
 * A feedback form that only checks that the entered text is not empty, then shows a success toast
 * after a short delay and closes.
 */
package com.belranex.answer.mine

import android.os.Handler
import android.text.TextUtils
import android.widget.TextView
import android.widget.EditText
import android.widget.Toast

import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.module_anwser.R

class FeedbackFragment : BaseFragment() {

    companion object {
        private const val TAG = "FeedbackFragment::"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override fun initView() {

        requireView().findViewById<TextView>(R.id.tv_submit).handleTouchDefault()

        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // TextUtils.isEmpty is false for whitespace, so text such as "  " passes this check.
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_content).text.toString())){
                Toast.makeText(requireActivity(), "请输入内容！", Toast.LENGTH_SHORT).show()
            }else{
                // The 300 ms delay uses a Handler on the current thread's looper. The activity
                // null check skips the toast and finish if the fragment was detached in the
                // meantime.
                Handler().postDelayed({
                    if (activity != null){
                        Toast.makeText(requireActivity(), "提交成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                },300)
            }
        }

    }

    override fun initData() {
    }
}
