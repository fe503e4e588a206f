/*
 * Always hands the callback the fixed string "0" without reading any settings.
 */
package com.belranex.answer.home

fun AnswerViewModel.onGetSwitchCallback(callback: (String?) -> Unit) {
    callback.invoke("0")
}
