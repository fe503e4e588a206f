/*
 * Forwards a non-null upload response to the success callback, doing nothing when none is given.
 */
package com.belranex.answer.home

import com.belranex.answer.net.BaseResponse

internal fun notifyUploadSuccess(
    onSuccess: ((BaseResponse<String>) -> Unit)?,
    result: BaseResponse<String>,
) {
    onSuccess?.invoke(result)
}
