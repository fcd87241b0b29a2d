/*
 * Turns a raw device lookup result into a typed callback: a found device is passed on, and a miss
 * is reported as a state only when mScanDelay is set. The miss state depends on the unit being
 * looked up: SEARCHING_FOR_NEW_CONTROL_UNIT when it is the presenter's new control unit, otherwise
 * OLD_CU_NOT_AVAILABLE. With mOnlyIfNotConnected, a connected device is dropped and mCallback is
 * not called at all.
 */
package cyviria

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter
import com.renbevia.hcl.commissioning.replace.CyviRiaState
import app.result.ResultCallback
import app.result.Result2

class DeviceLookupCallback(val mPresenter: CyviRiaPresenter, val mControlUnit: ControlUnit, val mScanDelay: Boolean, val mCallback: ResultCallback<BLEDevice, CyviRiaState>, val mOnlyIfNotConnected: Boolean) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        val jobState: CyviRiaState?
        if (mPresenter.newControlUnit == mControlUnit) {
            jobState = CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT
        } else {
            jobState = CyviRiaState.OLD_CU_NOT_AVAILABLE
        }
        var device: BLEDevice? = null
        if (result.isSuccess) {
            device = result.result as BLEDevice?
            if (device == null) {
                Logger.log(Logger.LogType.DEBUG, "Result was success but device was not found for mac " + mControlUnit.bluetoothMac)
                // Without mScanDelay a miss is only logged and mCallback gets nothing, so a
                // success that carries no device looks the same as no answer.
                if (mScanDelay) {
                    mCallback.onResult(Result2(null, jobState))
                }
            } else if (mOnlyIfNotConnected) {
                // Only a device that is not connected is reported; a connected one ends the lookup
                // silently.
                if (!device.status.connected) {
                    mCallback.onResult(Result2(device, null))
                }
            } else {
                mCallback.onResult(Result2(device, null))
            }
        } else {
            Logger.log(Logger.LogType.DEBUG, "device not found for mac " + mControlUnit.bluetoothMac)
            if (mScanDelay) {
                mCallback.onResult(Result2(null, jobState))
            }
        }
    }
}
