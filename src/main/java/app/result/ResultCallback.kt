package app.result

/**
 * Receives the outcome of an asynchronous call. T and E name the value and error types the caller
 * expects; the kind-switch callbacks that pass results along cast them, so onResult takes any
 * Result2.
 */
fun interface ResultCallback<in T, in E> {
    fun onResult(result: Result2<*, *>)
}
