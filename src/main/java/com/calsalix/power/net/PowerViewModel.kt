/*
 * Each call starts its request on IO in viewModelScope, and a failed request or exception becomes
 * null. enterHome and initAdInfo only log the result. getInfo and seeAdReport keep data only for
 * code 100, then switch to Main to update Constant and call back. Work stops when the ViewModel is
 * cleared, so a callback may never run.
 */
package com.calsalix.power.net

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.mengcui.newyear.common.Constant
import com.calsalix.lib_net.ApiManager
import com.calsalix.power.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reports and queries of the power shell. Requests run on IO; callbacks run on the main thread.
 */
class PowerViewModel : ViewModel() {

    companion object {
        private const val TAG = "PowerViewModel::"
    }

    /**
     * The service is built on first use with the shared ApiManager client, so the token header and
     * host override apply.
     */
    private val mService by lazy {
        ApiManager.getInstance().createService(PowerService::class.java, BuildConfig.BASE_URL)
    }

    fun enterHome() {
        viewModelScope.launch(Dispatchers.IO) {
            val res = try { mService.enterHome() } catch (e: Exception) { null }
            Log.d(TAG, "enterHome: $res")
        }
    }

    fun initAdInfo(type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = try { mService.initAdInfo(type) } catch (e: Exception) { null }
            Log.d(TAG, "initAdInfo: $type $res")
        }
    }

    /**
     * The answer's power-page flags go into Constant. The callback gets null when the request fails.
     */
    fun getInfo(callback: (InfoBean?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = try { mService.getInfo() } catch (e: Exception) { null }
            // A non-100 code, for example 200, gives null just as a failed request does, even when
            // data is present.
            val info = if (res?.code == 100) res.data else null
            // This second launch moves the Constant writes and the callback to the main thread.
            viewModelScope.launch(Dispatchers.Main) {
                info?.let {
                    // Flags are written only on success, so a failure leaves their earlier values
                    // in place.
                    Constant.SHOW_SIGN = it.showSign
                    Constant.SHOW_FIRST_BUTTON = it.showFirstButton
                    Constant.VIDEO_ENABLE = it.videoEnable
                }
                callback.invoke(info)
            }
        }
    }

    /**
     * The callback gets null when the claim fails.
     */
    fun seeAdReport(callback: (ReportBean?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = try { mService.seeAdReport() } catch (e: Exception) { null }
            // A non-100 code or a missing data field gives null here.
            val report = if (res?.code == 100) res.data else null
            viewModelScope.launch(Dispatchers.Main) {
                callback.invoke(report)
            }
        }
    }
}
