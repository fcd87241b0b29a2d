package cyviria

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter
import com.renbevia.hcl.commissioning.replace.CyviRiaState
import app.ui.base.CommissioningController
import app.result.ResultCallback
import app.result.Result2

/**
 * mType picks the step: 0 and 2 handle reset commands, 1 handles the old unit lookup, and any
 * other value handles a scan for the new unit.
 */
class ReplaceCommandCallback(val mOwner: CyviRiaPresenter, val mType: Int) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        when (mType) {
            // factory reset of the old control unit
            0 -> {
                if (result.isSuccess) {
                    mOwner.showLoader(LoaderType.REPLACE_CU_SCANNING_FOR_OLD_CU)
                    mOwner.checkOldCuReset()
                } else {
                    mOwner.setState(CyviRiaState.FACTORY_RESET_OLD_CU_COMMAND_FAILED)
                }
            }
            // old control unit looked up, continue with the flow
            1 -> {
                // The loader is hidden and the flow resumes even when the lookup failed; bleDevice
                // then keeps its previous value.
                mOwner.replaceView.dismissLoader()
                if (result.isSuccess) {
                    CommissioningController.bleDevice = result.result as BLEDevice?
                }
                mOwner.resumeFlow()
            }
            // factory reset of the new control unit
            2 -> {
                if (result.isSuccess) {
                    mOwner.showLoader(LoaderType.REPLACE_CU_SCANNING_FOR_NEW_CU)
                    mOwner.checkNewCuReset()
                } else {
                    mOwner.setState(CyviRiaState.FACTORY_RESET_NEW_CU_COMMAND_FAILED)
                }
            }
            // new control unit found after its reset
            else -> if (result.isSuccess) {
                // A successful result must carry a device, because the check below dereferences it
                // with !!.
                mOwner.newDevice = result.result as BLEDevice?
                if (mOwner.newDevice!!.status.connected) {
                    mOwner.setState(CyviRiaState.FACTORY_RESET_NEW_CU)
                } else {
                    mOwner.setState(CyviRiaState.COMMISSION)
                }
                // Found: the scan stops, so its later rounds do not commission the unit again.
                mOwner.stopScan()
                // The scan timer stops only after a success; a failed result leaves it untouched.
                mOwner.scanTimer2?.cancel()
                mOwner.scanTimer2 = null
            }
        }
    }
}
