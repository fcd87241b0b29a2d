/*
 * Each run scans for the given control unit and sends the outcome to a ReplaceCommandCallback of
 * type 3, so the presenter decides the next state.
 */
package cyviria

import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter
import java.util.TimerTask

class ControlUnitScanTask(val mOwner: CyviRiaPresenter, val mControlUnit: ControlUnit) :
    TimerTask() {

    override fun run() {
        // 3: checks whether the new control unit has been reset
        val callback = ReplaceCommandCallback(
            mOwner,
            3
        )
        mOwner.scanForOldCu(mControlUnit, false, true, callback)
    }
}
