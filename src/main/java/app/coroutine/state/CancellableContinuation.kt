/*
 * Keeps a lock-free state machine for a waiter that collects values until it is completed or
 * cancelled. The single volatile field state is changed only through the atomic field updater, in
 * compare-and-set loops, so concurrent register and cancel calls retry instead of locking.
 * register appends values to an immutable list, starting from the STATE_REG marker, and its return
 * code reports whether the value was taken. tryResume succeeds only for code 1, and cancel or
 * invoke moves any state except completed to the cancelled marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
package app.coroutine.state

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.internal.OpDescriptor
import kotlinx.coroutines.internal.Segment
import kotlinx.coroutines.Waiter

class CancellableContinuation<R> : CancelHandler(), Cancellable, Waiter {
    companion object {
        /**
         * The updater is bound by name to the field state, so the string must match the
         * declaration below.
         */
        @JvmField
        val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            CancellableContinuation::class.java,
            Any::class.java,
            "state"
        )
    }

    /**
     * register handles a ContinuationStates marker, an OpDescriptor or the list of registered
     * values here.
     */
    @Volatile
    private var state: Any? = null

    override fun tryResume(value: Any?, idempotent: Any?): Boolean {
        // idempotent is not consulted; a cancelled or completed state gives false.
        return register(value) == 1
    }

    inner class CancelledState

    // Moves to the cancelled state unless the continuation has already completed.
    override fun cancel(cause: Throwable?) {
        var oldState: Any?
        do {
            // A lost compare-and-set re-reads the state, so a completion that races with cancel
            // still wins.
            oldState = STATE_UPDATER[this]
            if (oldState === ContinuationStates.STATE_COMPLETED) {
                return
            }
        } while (!STATE_UPDATER.compareAndSet(this, oldState, ContinuationStates.STATE_CANCELLED))
    }

    override fun invokeOnCancellation(node: Segment<*>, index: Int) {
    }

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }

    // Returns 1 when the value was added, 2 when cancelled and 3 when already completed.
    fun register(value: Any?): Int {
        while (true) {
            val oldState = STATE_UPDATER.get(this)
            // A state that matches no branch, including the initial null before STATE_REG is
            // stored, ends in IllegalStateException.
            when {
                // Re-reads until the state is no longer an OpDescriptor, spinning without waiting.
                oldState is OpDescriptor -> continue
                oldState == ContinuationStates.STATE_COMPLETED || oldState is CancellableContinuation<*>.CancelledState -> {
                    return 3
                }
                oldState == ContinuationStates.STATE_CANCELLED -> {
                    return 2
                }
                oldState == ContinuationStates.STATE_REG -> {
                    // From STATE_REG, the first value becomes a one-element list; value a gives
                    // [a].
                    val newState = listOf(value)
                    if (!STATE_UPDATER.compareAndSet(this, oldState, newState)) {
                        continue
                    }
                    return 1
                }
                oldState is List<*> -> {
                    // plus builds a new list, so a list seen by other threads is never changed;
                    // [a] plus b becomes [a, b] only if no other thread replaced the state in the
                    // meantime.
                    val newState = oldState.plus(value)
                    if (!STATE_UPDATER.compareAndSet(this, oldState, newState)) {
                        continue
                    }
                    return 1
                }
                else -> throw IllegalStateException("Unexpected state: $oldState")
            }
        }
    }

}
