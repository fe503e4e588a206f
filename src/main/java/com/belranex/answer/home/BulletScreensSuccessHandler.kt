/*
 * Passes the bullet screen list, even an empty one, straight to the required onSuccess callback.
 */
package com.belranex.answer.home

import com.belranex.answer.model.BulletScreenBean

class BulletScreensSuccessHandler(
    private val onSuccess: ((List<BulletScreenBean>) -> Unit),
    private val bean: List<BulletScreenBean>
) {
    fun run() {
        onSuccess.invoke(bean)
    }
}
