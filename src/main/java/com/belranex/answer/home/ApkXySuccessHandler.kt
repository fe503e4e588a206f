/*
 * Hands the response content to onSuccess when a listener is set; with no listener nothing
 * happens.
 */
package com.belranex.answer.home

import com.belranex.answer.model.ApkXyBean
import com.belranex.answer.model.ApkXyResponse

class ApkXySuccessHandler(
    private val onSuccess: ((ApkXyBean) -> Unit)?,
    private val result: ApkXyResponse
) {
    fun run() {
        onSuccess?.invoke(result.content)
    }
}
