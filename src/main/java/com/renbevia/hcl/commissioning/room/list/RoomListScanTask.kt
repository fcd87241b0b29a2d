/*
 * Each timer tick starts a nearby BLE scan. When devices are found, the scan callback reloads the
 * presenter's rooms unless the view has a pending refresh; scan errors are only logged, and the
 * next tick scans again.
 */
package com.renbevia.hcl.commissioning.room.list

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanCallback
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.logger.Logger
import java.util.TimerTask

internal class RoomListScanTask(private val presenter: RoomListPresenter) : TimerTask() {
    override fun run() {
        BLEScanManager.startNearbyScan(1, RoomListScanCallback(presenter))
    }

    internal class RoomListScanCallback (private val presenter: RoomListPresenter) :
        BLEScanCallback {
        override fun onDevicesFound(bleDevices: List<BLEDevice>) {
            // No reload while a room dialog is pending
            if (!presenter.view.isPendingRefresh) {
                presenter.loadRooms()
            }
        }

        /**
         * No state changes on error, so the list keeps its last contents.
         */
        override fun onError(th: Throwable) {
            Logger.log(Logger.LogType.ERROR, "Failed to scan nearby devices.")
        }
    }
}
