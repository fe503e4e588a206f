/*
 * Extends AnswerViewModel with a suspending login step that sends the code and TempUtils device
 * fields remotely, then runs callbacks on Main.
 */
package com.belranex.answer.home

import androidx.lifecycle.viewModelScope
import com.belranex.answer.model.WxLoginBean
import com.belranex.answer.temp.TempUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Logs in with the given code, stores token and user id, and reports the result on the main thread.
 */
internal suspend inline fun AnswerViewModel.performWxLogin(
    code: String,
    crossinline onError: () -> Unit,
    crossinline onSuccess: (WxLoginBean) -> Unit
) {
    // An empty code skips the hasWxLogin flag but still sends the request.
    if (code.isNotEmpty()) {
        mmkv.encode("hasWxLogin", true)
    }
    // Both a null response and a null result count as failure below.
    val result = mRemoteRepository.wxLogin(
        code,
        TempUtils.DEVICE_ID,
        TempUtils.POSITION,
        TempUtils.PHONE_NUM,
        TempUtils.IMEI,
        TempUtils.ANDROID_ID,
        TempUtils.MAC,
        TempUtils.OAID
    )?.result
    // Callbacks run in viewModelScope, so they are dropped if the view model is cleared.
    viewModelScope.launch(Dispatchers.Main) {
        when (result) {
            null -> onError.invoke()
            else -> {
                // A missing token or user id is stored as an empty string before onSuccess runs.
                saveToken(result.token.orEmpty())
                saveUserId(result.userId.orEmpty())
                onSuccess.invoke(result)
            }
        }
    }
}
