/*
 * Turns a result handed back by WeChat into an app login. onCreate and onNewIntent both pass the
 * current intent to the WeChat API object, which calls onReq or onResp. If that object cannot
 * handle the intent, the page closes at once.
 */
package com.calsalix.powermanager.big.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.belranex.answer.event.LoginSuccessEvent
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_common.base.BaseActivity
import com.calsalix.lib_common.entensions.toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat delivers its answers here. A granted sign-in's code logs the user in through
 * [AnswerViewModel.wxLogin]; success posts [LoginSuccessEvent], which refreshes the quiz. Any other
 * answer just closes the page.
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Lazy, so the view model is created only when a granted response needs it, after the activity
     * exists.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(AnswerViewModel::class.java) }
    private lateinit var mApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before handleIntent because both intent paths need it; the false argument turns
        // off the SDK's signature check.
        mApi = WXAPIFactory.createWXAPI(this, TempUtils.WX_ID, false)
        if (!mApi.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() pointing at the latest delivery.
        setIntent(intent)
        if (!mApi.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A null code is sent as the empty string. The first lambda runs on failure and the
            // trailing one on success; both close the page.
            mViewModel.wxLogin(this, resp.code.orEmpty(), {
                toast("登录失败")
                finish()
            }) {
                EventBus.getDefault().post(LoginSuccessEvent())
                finish()
            }
        } else {
            finish()
        }
    }
}
