package com.calsalix.lib_common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calsalix.lib_common.entensions.startActivity

/**
 * A page showing one URL in a WebView, opened in ModuleActivity by startActivity(context, url).
 */
open class BaseWebViewFragment : BaseFragment() {

    companion object {
        private const val PARAM_URL = "url"

        fun startActivity(context: Context, url: String) {
            context.startActivity(BaseWebViewFragment()) {
                it.putExtra(PARAM_URL, url)
            }
        }
    }

    // The page is built in code, a WebView as the root, so there is no layout to inflate.
    override fun getLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = WebView(requireContext())
        return mRootView
    }

    override fun initView() {
        // Links open inside the page rather than in a browser.
        (mRootView as WebView).webViewClient = WebViewClient()
    }

    override fun initData() {
        (mRootView as WebView).loadUrl(activity?.intent?.getStringExtra(PARAM_URL) ?: "")
    }
}
