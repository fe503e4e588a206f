/*
 * Saves the token and user id, using empty strings for nulls, then requests user info.
 */
package com.belranex.answer.home

import com.belranex.answer.model.WxLoginBean

fun AnswerViewModel.onGetQuestionLogin(bean: WxLoginBean) {
    saveToken(bean.token ?: "")
    saveUserId(bean.userId ?: "")
    getUserInfo()
}
