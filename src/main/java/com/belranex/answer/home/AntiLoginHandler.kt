/*
 * Calls back true only when the result is exactly "yes"; a null bean gives false.
 */
package com.belranex.answer.home

import com.belranex.answer.model.AntiLoginBean

class AntiLoginHandler(
    private val callback: ((Boolean) -> Unit),
    private val bean: AntiLoginBean?
) {
    fun run() {
        callback.invoke(bean?.result == "yes")
    }
}
