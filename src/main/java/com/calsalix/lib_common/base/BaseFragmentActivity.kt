/*
 * onCreate asks the subclass for its fragment once, records it in currentFragment and puts it over
 * the content view; new intents to the activity are then handed to that fragment.
 */
package com.calsalix.lib_common.base

import android.content.Intent
import android.os.Bundle

/**
 * An activity that shows one fragment, getFragment(), filling its content.
 */
abstract class BaseFragmentActivity : BaseActivity() {

    var currentFragment: BaseFragment? = null
        private set

    abstract fun getFragment(): BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = getFragment()
        currentFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This runs after super, and is skipped while no fragment has been recorded yet.
        currentFragment?.onNewIntent(intent)
    }
}
