/*
 * Carries one mutable success flag, which has to be given at construction.
 */
package com.belranex.answer.event

class RewardCloseEvent(
    var isSuccess: Boolean
) {
}
