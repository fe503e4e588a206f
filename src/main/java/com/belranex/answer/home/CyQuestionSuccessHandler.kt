/*
 * Passes the response content to onSuccess if a listener is set; with no listener the call does
 * nothing.
 */
package com.belranex.answer.home

import com.belranex.answer.extra.ExtraHomeContentBean
import com.belranex.answer.extra.ExtraHomeResponse

class CyQuestionSuccessHandler(
    private val onSuccess: ((ExtraHomeContentBean) -> Unit)?,
    private val result: ExtraHomeResponse
) {
    fun run() {
        onSuccess?.invoke(result.content)
    }
}
