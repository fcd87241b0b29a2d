package com.renbevia.hcl.commissioning.log

import models.NodeItem

/**
 * The log entries read from the control unit, on their way to the screen that lists them:
 * DispatchRunnable kind 25 hands [entries] to [listener] on the UI thread.
 */
class LogListLoader(val listener: Listener, val entries: List<NodeItem>) {

    fun interface Listener {
        fun onEntriesLoaded(entries: List<NodeItem>)
    }
}
