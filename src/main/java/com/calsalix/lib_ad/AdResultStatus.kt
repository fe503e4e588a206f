package com.calsalix.lib_ad

/**
 * How a full-screen ad ended: watched to the end, skipped before its reward, or failed.
 */
enum class AdResultStatus {
    SUCCESS,
    JUMP,
    ERROR
}
