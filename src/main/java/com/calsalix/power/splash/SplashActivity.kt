package com.calsalix.power.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import cn.mengcui.newyear.common.Constant
import com.belranex.answer.config.SplashShowConfig
import com.belranex.answer.extra.ExtraActivity
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.utils.AlertDialogFactory
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_ad.manager.AdManager
import com.calsalix.lib_common.base.BaseActivity
import com.calsalix.power.main.MainActivity
import com.calsalix.power.net.PowerViewModel
import com.tencent.mmkv.MMKV

/**
 * The launcher. The agreement and its links are fetched first, for the privacy dialog that the user
 * must agree to on the first launch (a refusal closes the app). Then the help number and the
 * switches are fetched; their code chooses the shell's page (the power page's flags come from
 * getInfo), a risky device under risk control gets ExtraActivity, and after the splash ad counts
 * MainActivity opens. Opened by MainActivity (tagged "main"), it only counts the splash ad and
 * finishes.
 */
class SplashActivity : BaseActivity() {

    companion object {
        private const val TAG = "SplashActivity::"
        private const val KEY_SPLASH_AGREE = "splash_agree"
        private const val SOURCE_FORM = "source_form"
    }

    private val mViewModel by lazy { ViewModelProvider(this).get(AnswerViewModel::class.java) }
    private val mPowerViewModel by lazy { ViewModelProvider(this).get(PowerViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))

        if (intent.getStringExtra(SOURCE_FORM) == "main") {
            showSplashAd { finish() }
            return
        }

        mViewModel.getAgreement()
        mViewModel.getApkXy(onSuccess = {
            TempUtils.YHXY = it.yhxy
            TempUtils.YSXY = it.ysxy
        })
        if (MMKV.defaultMMKV().decodeBool(KEY_SPLASH_AGREE, false)) {
            initData()
        } else {
            AlertDialogFactory.createSplashDialog(this) { isAllow ->
                if (isAllow) {
                    MMKV.defaultMMKV().encode(KEY_SPLASH_AGREE, true)
                    initData()
                } else {
                    finish()
                }
            }
        }
    }

    private fun initData() {
        mViewModel.getContact(packageName)
        mViewModel.getSwitch {
            Log.d(TAG, "getSwitch: $it")
            Constant.SWITCH_TYPE = it
            Constant.SHOW_ANSWER = it == "0"
            if (BaseConstant.RISK_CONTROL) {
                mViewModel.antiLogin(TempUtils.blackBox) { isRisk ->
                    TempUtils.isRisk = isRisk
                    openMain()
                }
            } else {
                openMain()
            }
        }
    }

    /**
     * The power shell's flags are fetched before it opens; a risky device gets ExtraActivity.
     */
    private fun openMain() {
        if (TempUtils.isRisk || Constant.SHOW_ANSWER) showSplashAd { startMain() }
        else mPowerViewModel.getInfo { showSplashAd { startMain() } }
    }

    private fun startMain() {
        val target = if (TempUtils.isRisk) ExtraActivity::class.java else MainActivity::class.java
        val intent = Intent(this, target)
        intent.putExtra(SOURCE_FORM, "splash")
        startActivity(intent)
        finish()
    }

    /**
     * The splash ads have no stand-in to show: when splash ads are on and enabled and the show
     * config allows it, the show is counted, then the start goes on.
     */
    private fun showSplashAd(next: () -> Unit) {
        if (BaseConstant.OPEN_SCREEN_AD && AdManager.getInstance().isSplashEnable() && SplashShowConfig.instance().canShow()) {
            SplashShowConfig.instance().onShow()
        }
        next.invoke()
    }
}
