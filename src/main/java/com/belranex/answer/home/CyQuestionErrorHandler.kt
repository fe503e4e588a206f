/*
 * Forwards the response message to the optional onError; a null response sends null instead.
 */
package com.belranex.answer.home

import com.belranex.answer.extra.ExtraHomeResponse

class CyQuestionErrorHandler(
    private val onError: ((String?) -> Unit)?,
    private val response: ExtraHomeResponse?
) {
    fun run() {
        onError?.invoke(response?.message)
    }
}
