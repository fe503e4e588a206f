/*
 * Invokes the success callback directly, with no arguments and no extra work.
 */
package com.belranex.answer.home

fun AnswerViewModel.seeAdSuccess(onSuccess: () -> Unit) {
    onSuccess()
}
