/*
 * Has an empty body, so calling it changes no state.
 */
package com.belranex.answer.home

fun AnswerViewModel.onGetTenRedEnvelopeEmpty() {
}
