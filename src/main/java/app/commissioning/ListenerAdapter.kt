package app.commissioning

import app.function.Callback
import app.result.Result2
import app.result.ResultCallback
import app.tasks.SuccessCallback

/**
 * Both entry points feed one listener: onSuccess passes the raw value, and onResult passes the
 * whole Result2.
 */
class ListenerAdapter(private val listener: Callback) : ResultCallback<Any?, Any?>, SuccessCallback {

    override fun onSuccess(o: Any?) {
        listener.invoke(o)
    }

    override fun onResult(response: Result2<*, *>) {
        listener.invoke(response)
    }
}
