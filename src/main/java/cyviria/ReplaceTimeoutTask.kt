/*
 * A timer task with two uses chosen by mType: 0 runs a scan for the unit with the stored callback,
 * and any other value treats the run as a scan timeout. On timeout it cancels the presenter's
 * timers and then reports a failure without a device.
 */
package cyviria

import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter
import com.renbevia.hcl.commissioning.replace.CyviRiaState
import app.result.ResultCallback
import app.result.Result2
import scanning.ControlUnitScanCallback
import java.util.TimerTask

class ReplaceTimeoutTask(val mOwner: CyviRiaPresenter, val mControlUnit: ControlUnit, callback: ControlUnitScanCallback, val mType: Int) :
    TimerTask() {

    val mCallback: ResultCallback<Any?, Any?> = callback

    override fun run() {
        when (mType) {
            0 -> mOwner.scanForOldCu(mControlUnit, true, false, mCallback)
            // scan timed out
            else -> {
                mOwner.cancelTimers()
                val jobState: CyviRiaState?
                if (mControlUnit == mOwner.newControlUnit) {
                    jobState = CyviRiaState.FACTORY_RESET_NEW_CU_SCAN_TIMEOUT
                } else {
                    jobState = CyviRiaState.FACTORY_RESET_OLD_CU_SCAN_TIMEOUT
                }
                val result = Result2(null, jobState)
                mCallback.onResult(result)
            }
        }
    }
}
