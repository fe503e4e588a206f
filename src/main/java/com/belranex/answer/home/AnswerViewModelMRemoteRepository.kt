package com.belranex.answer.home

//扩展属性数据层
val AnswerViewModel.mRemoteRepository: AnswerRemoteRepository
    get() = AnswerRemoteRepository()
