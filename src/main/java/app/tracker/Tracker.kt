package app.tracker

/**
 * Keeps count of work in flight.
 */
object Tracker {
    /**
     * Held while one piece of tracked work runs; release() ends it.
     */
    fun interface Guard {
        fun release()
    }
}
