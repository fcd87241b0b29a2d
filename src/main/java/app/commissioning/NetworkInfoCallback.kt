/*
 * Acts as a DefaultCallback step. When skipped, it asks the control unit for its network info over
 * the manager the owner provides for this unit and device. The request's handler receives a
 * MultiCallback wrapping a LastSeenUpdateTask built from the same owner, context, unit, device and
 * outer callback. On error it runs the base handling, logs, and passes a new
 * CommissioningException built from the received one to the outer callback.
 */
package app.commissioning

import android.app.Activity
import app.callbacks.MultiCallback
import app.commissioning.callbacks.CommandResultHandler
import commands.CommandMessage
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.logger.Logger

class NetworkInfoCallback(
    private val owner: ControlUnitCommissioner,
    private val context: Activity,
    private val controlUnit: ControlUnit,
    private val device: BLEDevice,
    private val callback: SensorController.DefaultCallback,
) : SensorController.DefaultCallback() {

    override fun onSkip() {
        val action = LastSeenUpdateTask(
            owner,
            context,
            controlUnit,
            device,
            callback
        )
        val manager = owner.managerFor(controlUnit, device)
        val wrapped = MultiCallback(controlUnit, 7, action)
        manager.sendRequest(
            context,
            CommandMessage(CommandName.NETWORK_INFO),
            CommandResultHandler(wrapped, 5)
        )
    }

    override fun onError(e: CommissioningException) {
        super.onError(e)
        Logger.log(Logger.LogType.ERROR, "Failed to update Control Unit's timetable.")
        val error = CommissioningException(e)
        callback.onError(error)
    }
}
