/*
 * Calls onError for a null selection and otherwise passes it, smart-cast to non-null, to
 * onSuccess; exactly one callback runs.
 */
package com.belranex.answer.home

import com.belranex.answer.model.SelectionBean

class CheckAnswerHandler(
    private val bean: SelectionBean?,
    private val onError: () -> Unit,
    private val onSuccess: (SelectionBean) -> Unit
) {
    fun run() {
        if (bean == null) {
            onError.invoke()
            return
        }
        onSuccess.invoke(bean)
    }
}
