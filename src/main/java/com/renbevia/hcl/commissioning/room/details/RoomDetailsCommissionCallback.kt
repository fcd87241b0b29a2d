/*
 * Reacts to commissioning progress for one control unit. On start, it runs CallbackHandler on the
 * fragment's UI thread. On error, it drops a BLE device whose GATT link has closed, clears the
 * room's control unit and posts RoomDetailsPresenterRunnable type 1 to the UI thread.
 */
package com.renbevia.hcl.commissioning.room.details

import app.ui.base.CommissioningController
import app.commissioning.SensorController
import app.common.BleManagerCache
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.data.backup.CallbackHandler
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit

class RoomDetailsCommissionCallback(val presenter: RoomDetailsCreateRoomPresenter, val controlUnit: ControlUnit) : SensorController.DefaultCallback() {
    override fun onStart() {
        presenter.view.getFragment().runOnUiThreadSafe { CallbackHandler(presenter, 6, controlUnit).invoke(it) }
    }

    override fun onError(e: CommissioningException) {
        super.onError(e)
        val bleDevice = CommissioningController.bleDevice
        // The cached manager and the shared device and communication manager are cleared only when
        // the link is down, so a still-connected device stays available for reuse.
        if (bleDevice != null && !bleDevice.gattConnection.isConnected) {
            BleManagerCache.removeManager(bleDevice)
            CommissioningController.bleDevice = null
            CommissioningController.communicationManager = null
        }
        // The control unit is cleared whether or not the device was dropped.
        presenter.room.controlUnit = null

        presenter.view.getFragment().runOnUiThreadSafe(RoomDetailsPresenterRunnable(presenter, 1))
    }
}
