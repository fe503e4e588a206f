package com.calsalix.lib_common.base

/**
 * Host for pages opened by fragment class name (CommonUtils.startModuleActivity): shows the
 * fragment named by the PARAM_FRAGMENT extra.
 */
class ModuleActivity : BaseFragmentActivity() {

    override fun getFragment(): BaseFragment =
        supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            intent.getStringExtra(PARAM_FRAGMENT) ?: ""
        ) as BaseFragment

    companion object {
        const val PARAM_FRAGMENT = "fragment_class_name"
    }
}
