/*
 * Passes the LuckDrawBean unchanged to the success callback, with no other work.
 */
package com.belranex.answer.home

import com.belranex.answer.model.LuckDrawBean

fun AnswerViewModel.openLuckDrawSuccess(onSuccess: (luckDrawBean: LuckDrawBean) -> Unit,bean: LuckDrawBean) {
    onSuccess(bean)
}
