/*
 * Invokes the given error callback directly; no state or arguments are involved.
 */
package com.belranex.answer.home

fun AnswerViewModel.seeAdError(onError: () -> Unit) {
    onError()
}
