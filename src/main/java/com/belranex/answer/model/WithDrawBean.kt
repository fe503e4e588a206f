package com.belranex.answer.model

/**
 * One amount in the mine page's withdraw grid. type: 1 once only, 2 daily (offered until endTime,
 * epoch ms), 3 next day, 4 newcomer. A plain class, so list lookups go by identity.
 * money is also a field, because WithDrawAdapter reads bean.money as well as getMoney().
 */
class WithDrawBean(
    var isSelected: Boolean,
    @JvmField val money: Double,
    val type: Int
) {
    var endTime: Long = 0

    fun getMoney(): Double = money
}
