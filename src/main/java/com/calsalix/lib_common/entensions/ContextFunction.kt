package com.calsalix.lib_common.entensions

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.calsalix.lib_common.base.BaseFragment

/**
 * Plain forms of the extensions in ContextExtension.kt, taking the receiver as first argument.
 */
fun toast(context: Context?, content: String) = context.toast(content)

fun startActivity(
    fragment: Fragment?,
    target: BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) = fragment.startActivity(target, handleIntent)
