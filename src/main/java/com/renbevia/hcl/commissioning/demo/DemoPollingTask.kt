package com.renbevia.hcl.commissioning.demo

import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXResponseHandler
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter
import commands.CommandMessage
import java.util.TimerTask

/**
 * Timer task running demo related checks.
 */
class DemoPollingTask(private val owner: CommissioningController, private val mode: Int) : TimerTask() {
    /**
     * Task that checks if HCL demo is running on Control Unit.
     *
     * @param presenter   [DemoPresenter] creating this instance of the task.
     */
    private fun checkDemoControlUnitState(presenter: DemoPresenter) {
        // Once the demo is no longer running, the timer is stopped and nothing is sent, so polling
        // ends by itself.
        if (!presenter.isDemoRunning) {
            // Demo has stopped running and there is no reason to check.
            presenter.stopTimer()
            return
        }

        Logger.log(Logger.LogType.WARNING, "Checking demo progress state.")

        // Send request about HCL demo state.
        val communicationManager = CommissioningController.communicationManager ?: return
        // Reached only when a communication manager exists; otherwise this tick sends nothing and
        // the timer keeps running, so a later tick tries again. The reply is delivered to
        // presenter::onDemoStateReceived.
        communicationManager.sendRequest(
            presenter.view.activity,
            CommandMessage(CommandName.GET_HCL_DEMO_ENABLED),
            BIOLUXResponseHandler(communicationManager, presenter::onDemoStateReceived, 4)
        )
    }

    /**
     * Task that tries to scan control unit device and wait for response.
     *
     * @param owner   [RoomDetailsCreateRoomPresenter] creating this instance of the task.
     */
    private fun scanControlUnitBluetooth(owner: RoomDetailsCreateRoomPresenter) {
        // Without a stored control unit this tick is skipped, but the timer is not stopped.
        val controlUnit = CommissioningController.controlUnit ?: return

        BLEScanManager.startSingleScan(controlUnit.bluetoothMac, owner::onControlUnitScanned)
    }

    override fun run() {
        // Any mode other than DEMO_RUNNING_TASK scans. The owner must match the mode, because a
        // mismatched cast throws ClassCastException on the timer thread.
        when (mode) {
            // Task that checks if HCL demo is running on Control Unit.
            DEMO_RUNNING_TASK -> checkDemoControlUnitState(owner as DemoPresenter)
            // Task that tries to scan control unit device and wait for response.
            else -> scanControlUnitBluetooth(owner as RoomDetailsCreateRoomPresenter)
        }
    }

    companion object {
        /** Task that checks if HCL demo is running on Control Unit. */
        const val DEMO_RUNNING_TASK = 0
    }
}
