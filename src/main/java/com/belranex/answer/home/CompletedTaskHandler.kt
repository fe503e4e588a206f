/*
 * Calls onSuccess only when the response code is 100; a null response or any other code calls
 * onError.
 */
package com.belranex.answer.home

import com.belranex.answer.net.BaseResponse

class CompletedTaskHandler(
    private val response: BaseResponse<String>?,
    private val onSuccess: () -> Unit,
    private val onError: () -> Unit
) {
    fun run() {
        if (response?.code == 100) {
            onSuccess()
        } else {
            onError()
        }
    }
}
