package com.belranex.answer.task

/**
 * Ordinals serve as RecyclerView view types, so reordering entries changes those ints.
 */
enum class TaskGroupType {
    COMMON,//普通任务
    DIVIDE_MONEY,//瓜分金币
    NEXT_LEVEL,//下次提现机会
    FOOTER,//底部，剩余题数
    STREAM
}
