/*
 * Reacts to the outcome of a sensor commissioning run for one room. In both cases the BLE device
 * is disconnected and a runnable is posted to the activity's UI thread, and after an error the
 * presenter's periodic scan is started again.
 */
package com.renbevia.hcl.commissioning.room.list

import android.app.Activity
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.Room
import app.pdfview.DispatchRunnable as UiRunnable
import app.commissioning.DispatchRunnable
import app.commissioning.SensorController

class RoomListCommissionCallback(
    private val device: BLEDevice,
    private val activity: Activity,
    private val room: Room,
    private val presenter: RoomListPresenter
) : SensorController.DefaultCallback() {

    override fun onReady() {
        device.disconnect()
        activity.runOnUiThread(
            DispatchRunnable(
                room,
                activity,
                presenter,
                12
            )
        )
    }

    override fun onError(commissioningException: CommissioningException) {
        super.onError(commissioningException)
        device.disconnect()
        activity.runOnUiThread(
            UiRunnable(
                presenter,
                6,
                activity
            )
        )
        // startScanning returns at once when a scan timer already exists, so this only restarts
        // scanning that was stopped.
        presenter.startScanning()
    }


}
