package com.belranex.answer.home

// 扩展属性：获取用户信息为空时的回调（不做任何事）
val AnswerViewModel.onGetUserInfoEmpty: () -> Unit
    get() = {
    }
