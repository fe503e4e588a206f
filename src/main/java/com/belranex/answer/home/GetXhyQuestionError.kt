/*
 * Hands the response message, or null without a response, to an optional error callback.
 */
package com.belranex.answer.home

import com.belranex.answer.extra.ExtraMiddleResponse

fun AnswerViewModel.getXhyQuestionError(
    onError: ((String?) -> Unit)?,
    result: ExtraMiddleResponse?
) {
    onError?.invoke(result?.message)
}
