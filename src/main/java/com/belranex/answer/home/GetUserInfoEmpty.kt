package com.belranex.answer.home

// 扩展属性：获取用户信息的第一个代码块（不做任何事）
val AnswerViewModel.getUserInfoBlock1: () -> Unit
    get() = {
    }
