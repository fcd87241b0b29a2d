/*
 * Defines three distinct marker symbols that CancellableContinuation compares against to tell the
 * registering, completed and cancelled states apart.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.coroutine.state

import kotlinx.coroutines.internal.Symbol

/**
 * Marker values for the states of [CancellableContinuation].
 */
object ContinuationStates {
    @JvmField
    val STATE_REG = Symbol("STATE_REG")

    @JvmField
    val STATE_COMPLETED = Symbol("STATE_COMPLETED")

    @JvmField
    val STATE_CANCELLED = Symbol("STATE_CANCELLED")
}
