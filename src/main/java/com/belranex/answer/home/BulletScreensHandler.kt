package com.belranex.answer.home

/**
 * Takes no inputs, so failure details never reach this handler.
 */
class BulletScreensHandler {
    fun run() {
        // Nothing to do on failure.
    }
}
