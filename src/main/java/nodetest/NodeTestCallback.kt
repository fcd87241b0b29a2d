package nodetest

import app.result.Result2
import app.result.ResultCallback
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter
import com.renbevia.hcl.commissioning.room.details.RoomDetailsTimerHandler

/**
 * Receives the answer to "start testing all nodes", requested at startMillis. On the UI thread,
 * RoomDetailsTimerHandler (presenter first: start mode) starts the test countdown on success and
 * shows the error otherwise.
 */
class NodeTestCallback(
    val startMillis: Long,
    private val presenter: RoomDetailsPresenter
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        presenter.view.getFragment().runOnUiThreadSafe(RoomDetailsTimerHandler(presenter, result))
    }
}
