/*
 * Runs the caller's error callback first, then writes a debug log line.
 */
package com.belranex.answer.home

import android.util.Log

fun AnswerViewModel.onGetQuestionFailure(onError: () -> Unit) {
    onError.invoke()
    Log.d("AnswerViewModel::", "getQuestion: 登录失败！")
}
