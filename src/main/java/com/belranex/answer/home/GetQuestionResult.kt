/*
 * Routes a possibly null question result: null runs onError with no argument, and otherwise
 * onSuccess receives the bean.
 */
package com.belranex.answer.home

import com.belranex.answer.model.QuestionBean

fun AnswerViewModel.onGetQuestionResult(
    bean: QuestionBean?,
    onError: () -> Unit,
    onSuccess: (QuestionBean) -> Unit
) {
    if (bean == null) {
        onError.invoke()
    } else {
        onSuccess.invoke(bean)
    }
}
