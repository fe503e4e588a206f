/*
 * Passes the response content's xhyList to the optional success callback, skipping it when null.
 */
package com.belranex.answer.home

import com.belranex.answer.extra.ExtraMiddleBean
import com.belranex.answer.extra.ExtraMiddleResponse

fun AnswerViewModel.getXhyQuestionSuccess(
    onSuccess: ((ArrayList<ExtraMiddleBean>) -> Unit)?,
    result: ExtraMiddleResponse
) {
    onSuccess?.invoke(result.content.xhyList)
}
