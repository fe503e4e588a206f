package com.belranex.answer.home

//扩展属性：获取用户信息成功时的回调（不做任何事）
val AnswerViewModel.onGetUserInfoSuccess:()->Unit
    get() = {
    }
