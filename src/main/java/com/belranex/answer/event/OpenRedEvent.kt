/*
 * Carries one mutable money amount, 0.0 when constructed without an argument.
 */
package com.belranex.answer.event

class OpenRedEvent(
    var money: Double = 0.0
) {
}
