/*
 * Forwards the response message to onError, if one is set; a null response passes null.
 */
package com.belranex.answer.home

import com.belranex.answer.model.ApkXyResponse

class ApkXyErrorHandler(
    private val onError: ((String?) -> Unit)?,
    private val response: ApkXyResponse?
) {
    fun run() {
        onError?.invoke(response?.message)
    }
}
