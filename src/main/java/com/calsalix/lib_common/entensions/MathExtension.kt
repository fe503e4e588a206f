/*
 * Lenient conversions that fall back to a default instead of throwing: null, empty or unparsable
 * strings give def, so "12a".toIntSafe() is 0 and "7".toIntSafe() is 7.
 */
package com.calsalix.lib_common.entensions

fun String?.toIntSafe(def: Int = 0): Int {
    this ?: return def
    if (isEmpty()) return def
    return try {
        toInt()
    } catch (e: Exception) {
        def
    }
}

fun String?.toLongSafe(def: Long = 0): Long {
    this ?: return def
    if (isEmpty()) return def
    return try {
        toLong()
    } catch (e: Exception) {
        def
    }
}

fun String?.getSafe(default: String = ""): String {
    if (this.isNullOrEmpty()) return default
    return this
}

fun Int?.getSafe(default: Int = 0): Int {
    if (this == null) return default
    return this
}
