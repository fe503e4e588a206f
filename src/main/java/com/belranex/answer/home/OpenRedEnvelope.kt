/*
 * Calls onError for a null bean; otherwise passes it to onSuccess, then calls getTenRedEnvelope.
 */
package com.belranex.answer.home

import com.belranex.answer.model.OpenRedBean

fun AnswerViewModel.openRedEnvelope(bean: OpenRedBean?, onError:()->Unit, onSuccess:(bean: OpenRedBean)->Unit){
    if (bean == null) onError()
    else {
        onSuccess(bean)
        getTenRedEnvelope()
    }
}
