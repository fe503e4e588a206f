/*
 * Holds at most one callback for the whole process, and a new registration replaces the old one.
 */
package com.calsalix.lib_restart

/**
 * Holds the host's restart callback for the restart page.
 */
class LifeManager private constructor() {

    companion object {
        private val sInstance by lazy { LifeManager() }

        fun getInstance(): LifeManager = sInstance
    }

    var restartCallback: OnRestartCallback? = null
        /**
         * Only the register and unregister methods change it; readers see null until one is
         * registered.
         */
        private set

    fun registerRestartCallback(callback: OnRestartCallback) {
        restartCallback = callback
    }

    fun unRegisterRestartCallback() {
        restartCallback = null
    }
}
