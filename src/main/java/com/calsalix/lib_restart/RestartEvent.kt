package com.calsalix.lib_restart

/**
 * Posted by the host when a restart it took over (see [OnRestartCallback.onRestartClick]) may run.
 */
class RestartEvent
