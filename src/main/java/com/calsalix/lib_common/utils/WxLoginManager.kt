/*
 * Each login call makes a new WeChat API object, registers the app id, and sends an auth request
 * for user info. The package name is sent as the state, which WeChat returns with the response.
 */
package com.calsalix.lib_common.utils

import android.content.Context
import android.util.Log
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Starts the WeChat sign-in. WeChat answers the app's `wxapi.WXEntryActivity` with the code.
 */
class WxLoginManager private constructor() {

    companion object {
        private const val TAG = "WxLoginManager"

        private val sInstance by lazy { WxLoginManager() }

        @JvmStatic
        fun getInstance() = sInstance
    }

    fun login(context: Context, appId: String) {
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        api.registerApp(appId)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = context.packageName
        // sendReq only reports whether the request reached WeChat, not whether the user signed in.
        val sent = api.sendReq(req)
        Log.d(TAG, "login: sendReq $sent")
    }
}
