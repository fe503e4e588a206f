/*
 * Passes the TodayDrawBean unchanged to the success callback, with no other work.
 */
package com.belranex.answer.home

import com.belranex.answer.model.TodayDrawBean

fun AnswerViewModel.openTodayDrawSuccess(onSuccess: (todayDrawBean: TodayDrawBean) -> Unit, bean: TodayDrawBean) {
    onSuccess(bean)
}
