/*
 * Helpers for opening a module page and showing short toasts from a Context, Fragment or View. The
 * three startActivity overloads reduce their receiver to a Context and pass
 * CommonUtils.startModuleActivity the fragment's class name plus an optional callback that can
 * edit the Intent. A null receiver, or a fragment whose activity is null, ends the call silently.
 */
package com.calsalix.lib_common.entensions

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.calsalix.lib_common.base.BaseActivity
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.utils.CommonUtils

/**
 *
 * 页面跳转
 */
private const val TAG = "ContextExtension:"


fun Context?.startActivity(
    fragment: BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    this ?: return
    CommonUtils.startModuleActivity(
        this,
        fragment.javaClass.name,
        handleIntent
    )
}

fun Fragment?.startActivity(
    fragment: BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    this ?: return
    CommonUtils.startModuleActivity(
        this.activity ?: return,
        fragment.javaClass.name,
        handleIntent
    )
}

fun View?.startActivity(
    fragment: BaseFragment,
    handleIntent: ((Intent) -> Unit)? = null
) {
    this ?: return
    CommonUtils.startModuleActivity(
        this.context ?: return,
        fragment.javaClass.name,
        handleIntent
    )
}


/**
 * Unwraps ContextWrapper layers through baseContext until a BaseActivity is found, and returns
 * null once it reaches a context that is not a wrapper.
 */
fun Context.getActivity(): BaseActivity? {
    var c = this
    while (c is ContextWrapper) {
        if (c is BaseActivity) return c
        c = c.baseContext
    }
    return null
}


fun Context?.toast(content: String) {
    this ?: return
    Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
}
