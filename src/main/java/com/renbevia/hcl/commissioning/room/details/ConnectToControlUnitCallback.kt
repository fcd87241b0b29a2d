/*
 * Reacts to the start of a control-unit connection by saving the unit and asking the communication
 * manager for its firmware version. The nested FirmwareUpdateCallback receives that read, stores
 * the version on the room's control unit and refreshes the view. When there is no communication
 * manager or no activity, or the connection fails, the view is refreshed at once instead.
 */
package com.renbevia.hcl.commissioning.room.details

import app.ui.base.CommissioningController
import app.callbacks.CallbackDispatcher
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion
import app.commissioning.SensorController
import app.commissioning.callbacks.FirmwareUploader

class ConnectToControlUnitCallback(
    private val owner: RoomDetailsPresenter,
    private val controlUnit: ControlUnit
) :
    SensorController.DefaultCallback() {
    override fun onStart() {
        // The unit is saved before the firmware query, so it is stored even when the query is
        // skipped.
        owner.devices().saveControlUnit(controlUnit)
        val communicationManager = CommissioningController.communicationManager
        if (communicationManager != null) {
            val activity = owner.view.getActivity()
            if (activity != null) {
                val firmwareUpdater = owner.firmwareUpdater
                // Initializes the lazily created firmware updater
                firmwareUpdater.value
                val updateListener =
                    ConnectToControlUnitCallback.FirmwareUpdateCallback(owner)
                communicationManager.getFirmwareVersion(
                    activity,
                    CallbackDispatcher(1, updateListener)
                )
            } else
            {
                owner.refreshView()
            }
        } else
        {
            owner.refreshView()
        }
    }

    override fun onError(th: CommissioningException)
    {
        super.onError(th)
        owner.refreshView()
    }

    class FirmwareUpdateCallback(private val owner: RoomDetailsPresenter) :
        FirmwareUploader.UploadListenerAdapter() {
        override fun onStarted() {
            owner.refreshView()
        }

        override fun onVersionRead(firmwareVersion: CUFirmwareVersion) {
            // If the room has no control unit by then, the version is dropped; the view is
            // refreshed in either case.
            val controlUnit = owner.room.controlUnit
            controlUnit?.setFirmwareVersion(
                firmwareVersion
            )
            owner.refreshView()
        }
    }
}
