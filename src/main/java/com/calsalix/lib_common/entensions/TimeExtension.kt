/*
 * Turns a millisecond timestamp string into relative text through TimeUtils; null, unparsable or
 * non-positive input gives an empty string.
 */
package com.calsalix.lib_common.entensions

import java.util.Date

/**
 * format时间戳->社区显示时间
 */
fun String?.parseCommunityTime(): String {
    if (isNullOrEmpty()) return ""
    val publishTime = this.toLongSafe()
    if (publishTime > 0) {
        return TimeUtils.getTimeFormatText(Date(publishTime)) ?: ""
    }
    return ""
}
