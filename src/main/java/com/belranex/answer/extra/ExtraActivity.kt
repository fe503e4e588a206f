/*
 * Subclasses BaseFragmentActivity and answers getFragment with a new ExtraFragment on each call.
 */
package com.belranex.answer.extra

import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.base.BaseFragmentActivity

class ExtraActivity : BaseFragmentActivity() {

    companion object {
        private const val TAG = "ExtraActivity::"
    }


    override fun getFragment(): BaseFragment {
        return ExtraFragment()
    }
}
