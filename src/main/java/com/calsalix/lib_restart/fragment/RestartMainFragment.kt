package com.calsalix.lib_restart.fragment

import android.widget.Button
import android.widget.TextView
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.RestartEvent
import com.calsalix.power.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The restart page. Each start (the first one and every restart) tells the host through
 * [com.calsalix.lib_restart.OnRestartCallback.onPageStart]. A restart tap asks the host first: when
 * it takes over, the restart waits for [RestartEvent].
 */
class RestartMainFragment : BaseFragment() {

    private var mTitle: CharSequence = ""

    // How many times the page has been restarted.
    private var mRestartCount = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_restart_main
    }

    override fun needRegisterEvent(): Boolean {
        return true
    }

    override fun initView() {
        mTitle = requireView().findViewById<TextView>(R.id.tv_page_title).text
        requireView().findViewById<Button>(R.id.btn_restart).setOnClickListener {
            if (LifeManager.getInstance().restartCallback?.onRestartClick() != true) {
                restart()
            }
        }
    }

    override fun initData() {
        startPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartEvent(event: RestartEvent) {
        restart()
    }

    private fun restart() {
        mRestartCount++
        startPage()
    }

    private fun startPage() {
        requireView().findViewById<TextView>(R.id.tv_page_title).text =
            if (mRestartCount == 0) mTitle else "$mTitle $mRestartCount"
        LifeManager.getInstance().restartCallback?.onPageStart(this)
    }
}
