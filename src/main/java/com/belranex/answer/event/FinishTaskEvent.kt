/*
 * Carries a mutable task flag and a money amount defaulting to 0.0.
 */
package com.belranex.answer.event

class FinishTaskEvent(
    var isTask: Boolean,
    var money: Double = 0.0
) {
}
