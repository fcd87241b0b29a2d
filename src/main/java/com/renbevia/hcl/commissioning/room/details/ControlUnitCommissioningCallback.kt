/*
 * Reacts to a control unit commissioning run. When the run starts, it stores the control unit
 * through the device service and then asks the firmware uploader for the firmware version, with
 * FirmwareVersionCallback receiving the answer. If there is no communication manager or activity,
 * or if the run reports an error, it ends the flow through the presenter's finishSafely.
 */
package com.renbevia.hcl.commissioning.room.details

import app.commissioning.SensorController
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit

internal class ControlUnitCommissioningCallback(
    private val presenter: RoomDetailsPresenter,
    private val controlUnit: ControlUnit
) : SensorController.DefaultCallback() {

    override fun onStart() {
        // The save comes before the precondition checks, so the control unit is stored even when
        // the run ends early below.
        presenter.deviceService.value.saveControlUnit(controlUnit)

        val communicationManager = CommissioningController.communicationManager
        if (communicationManager == null) {
            presenter.finishSafely()
            return
        }

        val activity = presenter.roomView.getActivity()
        if (activity == null) {
            presenter.finishSafely()
            return
        }

        presenter.firmwareUploader.value.getFirmwareVersion(
            communicationManager,
            activity,
            FirmwareVersionCallback(presenter)
        )
    }

    override fun onError(e: CommissioningException) {
        super.onError(e)
        presenter.finishSafely()
    }
}
