package app.coroutine.state

import com.google.gson.internal.b_2

/**
 * Marker values for the states of [CancellableContinuation].
 */
object ContinuationStates {
    /**
     * register compares states by equality, so each marker must stay a distinct value.
     */
    @JvmField
    val STATE_REG = b_2("STATE_REG", 1)

    @JvmField
    val STATE_COMPLETED = b_2("STATE_COMPLETED", 1)

    @JvmField
    val STATE_CANCELLED = b_2("STATE_CANCELLED", 1)
}
