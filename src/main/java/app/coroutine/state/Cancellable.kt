package app.coroutine.state

/**
 * A state holder that can be resumed with a value once, or cancelled.
 */
interface Cancellable {
    // Returns true when the value was taken.
    fun tryResume(value: Any?, idempotent: Any?): Boolean

    // Moves to the cancelled state unless already completed.
    fun cancel(cause: Throwable?)
}
