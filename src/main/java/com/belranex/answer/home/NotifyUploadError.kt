/*
 * Hands the response message, or null without a response, to an optional error callback.
 */
package com.belranex.answer.home

import com.belranex.answer.net.BaseResponse

internal fun notifyUploadError(
    onError: ((String?) -> Unit)?,
    result: BaseResponse<String>?,
) {
    onError?.invoke(result?.msg)
}
