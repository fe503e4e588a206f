/*
 * Invokes the given error callback directly, with no handling of its own.
 */
package com.belranex.answer.home

//扩展函数：今日抽奖的错误回调
fun AnswerViewModel.openTodayDrawError(onError: () -> Unit) {
    onError()
}
