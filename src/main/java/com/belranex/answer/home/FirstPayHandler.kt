/*
 * Reports (true, empty string) when the code is 100; otherwise (false, the response message, which
 * is null for a null response).
 */
package com.belranex.answer.home

import com.belranex.answer.net.BaseResponse

class FirstPayHandler(
    private val response: BaseResponse<String>?,
    private val callback: (Boolean, String?) -> Unit
) {
    fun run() {
        if (response?.code == 100) {
            callback.invoke(true, "")
        } else {
            callback.invoke(false, response?.msg)
        }
    }
}
