/*
 * Calls the supplied error callback at once, inlined into each caller.
 */
package com.belranex.answer.home

internal inline fun invokeOnError(onError: () -> Unit) {
    onError()
}
