/*
 * Adapts one lambda to both callback types: success values reach it directly, while results reach
 * it as the whole Result2, errors included.
 */
package app.commissioning

import app.result.Result2
import app.result.ResultCallback
import com.google.android.gms.tasks.OnSuccessListener

class ListenerAdapter(private val listener: (Any?) -> Unit) : ResultCallback<Any?, Any?>, OnSuccessListener<Any?> {

    override fun onSuccess(o: Any?) {
        listener.invoke(o)
    }

    override fun onResult(response: Result2<*, *>) {
        listener.invoke(response)
    }
}
