/*
 * Invokes the supplied error callback directly, adding no handling of its own.
 */
package com.belranex.answer.home

fun AnswerViewModel.openLuckDrawError(onError: () -> Unit) {
    onError()
}
