package com.calsalix.power.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.belranex.answer.config.SplashShowConfig
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.middle.utils.AlertDialogFactory
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_ad.manager.AdManager
import com.calsalix.lib_common.base.BaseActivity
import com.calsalix.power.main.MainActivity
import com.tencent.mmkv.MMKV

/**
 * The launcher. On the first launch the user must agree to the privacy dialog (a refusal closes
 * the app). Then the agreement, its links, the help number and the switches are fetched; once the
 * switches are back, the splash ad is shown and MainActivity opens. Opened by MainActivity (tagged
 * "main"), it only shows the splash ad and finishes.
 */
class SplashActivity : BaseActivity() {

    companion object {
        private const val TAG = "SplashActivity::"
        private const val KEY_SPLASH_AGREE = "splash_agree"
        private const val SOURCE_FORM = "source_form"
    }

    private val mViewModel by lazy { ViewModelProvider(this).get(AnswerViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))

        if (intent.getStringExtra(SOURCE_FORM) == "main") {
            showSplashAd { finish() }
            return
        }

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
        mViewModel.getAgreement()
        mViewModel.getApkXy(onSuccess = {
            TempUtils.YHXY = it.yhxy
            TempUtils.YSXY = it.ysxy
        })
        mViewModel.getContact(packageName)
        mViewModel.getSwitch {
            Log.d(TAG, "getSwitch: $it")
            showSplashAd {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra(SOURCE_FORM, "splash")
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Shows the splash ad when splash ads are enabled and the show config allows it, then goes on.
     */
    private fun showSplashAd(next: () -> Unit) {
        if (AdManager.getInstance().isSplashEnable() && SplashShowConfig.instance().canShow()) {
            SplashShowConfig.instance().onShow()
        }
        next.invoke()
    }
}
