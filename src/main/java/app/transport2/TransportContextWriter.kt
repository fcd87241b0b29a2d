/*
 * Plays two roles, casting source to the type each role needs. As a database transaction callback,
 * it updates next_request_ms in transport_contexts for the context's backend name and priority.
 * Only when no row matched does it insert a row that also carries those two key columns. As a
 * result callback, it posts a ConfigTask carrying the response to the presenter's fragment on the
 * main thread. The delay is chosen so that about 2000 ms pass after nextRequestMs.
 */
package app.transport2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.event.ConfigTask
import com.google.android.datatransport.runtime.util.PriorityMapping
import app.result.Result2
import app.result.ResultCallback
import com.google.android.datatransport.runtime.TransportContext
import app.ui2.postDelayedOnMain
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter

class TransportContextWriter(
    private val nextRequestMs: Long,
    private val source: Any,
) : EventStore.TransactionCallback, ResultCallback<Any?, Any?> {

    override fun apply(o: Any?): Any? {
        val database = o as SQLiteDatabase
        val values = ContentValues().apply {
            put("next_request_ms", nextRequestMs)
        }
        val context = source as TransportContext
        val args = arrayOf(
            context.backendName,
            PriorityMapping.toInt(context.priority).toString()
        )
        val writes = database.update("transport_contexts", values, "backend_name = ? and priority = ?", args)
        if (writes < 1) {
            values.put("backend_name", context.backendName)
            values.put("priority", PriorityMapping.toInt(context.priority))
            database.insert("transport_contexts", null, values)
        }
        return null
    }

    override fun onResult(response: Result2<*, *>) {
        val presenter = source as RoomDetailsPresenter
        val elapsed = System.currentTimeMillis() - nextRequestMs
        // If nextRequestMs was 500 ms ago, the delay is 1500 ms. An elapsed time below 1 counts as
        // 1, giving 1999 ms, and past 2000 ms elapsed the value turns negative.
        val remaining = 2000 - (if (elapsed < 1L) 1L else elapsed)
        presenter.view.getFragment().postDelayedOnMain(
            remaining,
            ConfigTask(presenter, 22, response)
        )
    }
}
