package callbacks

import android.app.Activity
import app.result.Result2
import app.result.ResultCallback
import app.ui.base.TaskDispatcher
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.scanner.QRBanner
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase

/**
 * Wraps a step that runs later; [kind] picks the body.
 *
 * Kind 4 - run when the QR scanner's "added" bounce ends (target the node count, payload the
 * QRScannerActivity): the banner goes back to asking for the next luminaire, except while a room
 * is created, where the "added" banner stays.
 * Kind 10 - the control unit's network info answer (target ControlUnitDetailsPresenter, payload the
 * communication manager, context the Activity): TaskDispatcher's kind of the same shape handles it.
 */
class CallbackWrapper(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val context: Activity?,
    @JvmField val kind: Int,
) : Runnable, ResultCallback<Any?, Any?> {

    constructor(target: Any?, kind: Int, payload: Any?) : this(target, payload, null, kind)

    override fun run() {
        val activity = payload as QRScannerActivity
        // The count already chose the "added" banner, which stays while a room is created.
        Logger.log(Logger.LogType.DEBUG, "Added animation ended with ${target as Int} nodes")
        if (!activity.isFinishing && activity.scanPresenter.useCase != QRScannerUseCase.CREATE_NEW_ROOM) {
            activity.showBanner(QRBanner.SEARCH_FOR_LUMINAIRE)
        }
    }

    /** Kind 10 is TaskDispatcher's network-info kind: it keeps the channel, then reads the time zone. */
    override fun onResult(result: Result2<*, *>) = TaskDispatcher(target, payload, context, kind).onResult(result)
}
