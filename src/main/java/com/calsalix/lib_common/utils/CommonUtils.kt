package com.calsalix.lib_common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calsalix.lib_common.base.ModuleActivity

object CommonUtils {

    /**
     * Opens ModuleActivity showing the fragment of that class name. handleIntent may add extras,
     * which the fragment reads from its activity's intent.
     */
    fun startModuleActivity(
        context: Context,
        fragmentClassName: String,
        handleIntent: ((Intent) -> Unit)? = null
    ) {
        val intent = Intent(context, ModuleActivity::class.java)
        intent.putExtra(ModuleActivity.PARAM_FRAGMENT, fragmentClassName)
        // Started from outside an activity, the page needs a task of its own.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        handleIntent?.invoke(intent)
        context.startActivity(intent)
    }
}
