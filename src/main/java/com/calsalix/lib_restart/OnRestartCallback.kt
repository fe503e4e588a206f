package com.calsalix.lib_restart

import androidx.fragment.app.Fragment

/**
 * The host's hooks into the restart page.
 */
interface OnRestartCallback {

    /**
     * Called when the restart button is tapped. Returning true means the host will post
     * [RestartEvent] when the restart may happen; false restarts at once.
     */
    fun onRestartClick(): Boolean

    /**
     * Called each time the restart page starts.
     */
    fun onPageStart(fragment: Fragment)
}
