/*
 * Shows a detail screen for one item: its description text, an image that Glide loads from a URL,
 * and a back button that closes the host. The companion startActivity launches a host activity
 * that wraps this fragment, passing desc and imgUrl as intent extras. initData reads those extras
 * back from the activity's intent, so the key names on both sides must match. Missing extras
 * become empty strings.
 */
package com.belranex.answer.extra

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.entensions.startActivity as startActivityWithFragment
import com.calsalix.lib_common.utils.handleTouchScale
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel

class ExtraMiddleDetailFragment : BaseFragment() {

    companion object {
        private const val TAG = "ExtraDetailFragment::"
        fun startActivity(context: Context, desc: String, imgUrl: String) {
            Log.d(TAG, "startActivity: desc: $desc, imgUrl: $imgUrl")
            context.startActivityWithFragment(ExtraMiddleDetailFragment()) {
                it.putExtra("desc", desc)
                it.putExtra("imgUrl", imgUrl)
            }
        }
    }

    /**
     * Scoped to the host activity, so fragments of the same activity get the same AnswerViewModel
     * instance.
     */
    private val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }


    /**
     * Read again on each access; yields an empty string when the "id" extra is absent or there is
     * no activity.
     */
    private val mId: String
        get() {
            return activity?.intent?.getStringExtra("id") ?: ""
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_extra_middle_detail
    }

    override fun initData() {
        val desc = activity?.intent?.getStringExtra("desc")?:""
        val imgUrl = activity?.intent?.getStringExtra("imgUrl")?:""
        requireView().findViewById<TextView>(R.id.tv_content).text = desc
        Log.d(TAG, "initData: desc: $desc, imgUrl: $imgUrl")
        Glide.with(requireActivity()).load(imgUrl).into(requireView().findViewById<ImageView>(R.id.iv_icon))
        requireView().findViewById<ImageView>(R.id.iv_back).handleTouchScale()
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

    }

    override fun initView() {
    }

}
