package com.belranex.answer.event

/**
 * Asks the mine page to select the daily (type 2) withdraw item of this amount.
 */
class MineDailyWithDrawEvent(
    var money: Double
) {
}
