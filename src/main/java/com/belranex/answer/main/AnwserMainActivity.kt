/*
 * Hosts the main screen by handing a new MainFragment to the base activity through getFragment,
 * and keeps BaseConstant.IS_MAIN_EXIST true from onCreate until onDestroy.
 */
package com.belranex.answer.main

import android.os.Bundle
import android.util.Log
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.base.BaseFragmentActivity
import com.belranex.answer.middle.base.BaseConstant

/**
 * 主页界面
 */
class AnwserMainActivity : BaseFragmentActivity() {

    override fun getFragment(): BaseFragment {
        return MainFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks the main screen as open for as long as this activity exists. Other code can read
        // it through BaseConstant.IS_MAIN_EXIST.
        BaseConstant.IS_MAIN_EXIST = true
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy runs, so anything reached during base-class teardown
        // already sees the main screen as closed.
        BaseConstant.IS_MAIN_EXIST = false
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(TAG, "onRequestPermissionsResult: requestCode: $requestCode, permissions:$permissions, grantResults:$grantResults")
    }

    companion object {
        private const val TAG = "MainActivity::"
    }
}
