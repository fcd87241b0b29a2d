package app.dispatch

/**
 * Receives an event in two parts; ConfigTask kind 9 hands it the two values of a [Payload].
 */
fun interface Dispatcher {
    fun dispatch(first: Any?, second: Any?)
}
