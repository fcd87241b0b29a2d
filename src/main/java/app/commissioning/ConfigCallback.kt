/*
 * Handles one step of a configuration download, chosen by mode. A nonzero mode takes a timetable
 * response, stores it on the control unit, and requests the name with a new instance in mode 0.
 * Mode 0 takes the name response, stores it, and requests the location, whose reply goes to a
 * LocationFetchAction. A failed response at either step is reported to callback.onError and ends
 * the chain, so no later request is sent.
 */
package app.commissioning

import android.app.Activity
import app.commissioning.callbacks.CommandResultHandler
import commands.CommandMessage
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXResponseHandler
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Timetable

class ConfigCallback(
    private val owner: ControlUnitCommissioner,
    private val callback: SensorController.DefaultCallback,
    private val result: Result2<*, *>,
    private val controlUnit: ControlUnit,
    private val manager: BIOLUXCommunicationManager,
    private val context: Activity,
    private val device: BLEDevice,
    private val mode: Int,
) : ResultCallback<Any?, Any?> {

    override fun onResult(response: Result2<*, *>) {
        // Mode 0 is the name step. Every other value, not only 1, is the timetable step.
        when (mode) {
            0 -> {
                // On failure nothing is stored on the unit and no location request is sent.
                if (!response.isSuccess) {
                    callback.onError(
                        CommissioningException(
                            "Failed to download configuration",
                            response.error as BIOLUXCommunicationError?
                        )
                    )
                    return
                }
                // A null result stores null as the name, and any non-string result makes this cast
                // throw. The name is also handed to LocationFetchAction.
                val name = response.result as String?
                controlUnit.name = name
                val locationFetch = LocationFetchAction(
                    owner,
                    callback,
                    result,
                    context,
                    controlUnit,
                    manager,
                    name,
                    device
                )
                // The location reply is delivered to locationFetch through a
                // BIOLUXResponseHandler, not through this class.
                manager.sendRequest(
                    context,
                    CommandMessage(CommandName.GET_LOCATION),
                    BIOLUXResponseHandler(manager, locationFetch, 14)
                )
            }
            else -> {
                if (!response.isSuccess) {
                    callback.onError(
                        CommissioningException(
                            "Failed to download configuration",
                            result.error as BIOLUXCommunicationError?
                        )
                    )
                    return
                }
                // A null result stores a null timetable, and any other type makes the cast throw.
                val timetable = response.result as Timetable?
                controlUnit.setTimetable(timetable)
                // The next step reuses every constructor value but switches to mode 0, so the name
                // reply lands in the first branch.
                val nameFetch = ConfigCallback(
                    owner,
                    callback,
                    result,
                    controlUnit,
                    manager,
                    context,
                    device,
                    0
                )
                manager.sendRequest(
                    context,
                    CommandMessage(CommandName.GET_NAME),
                    CommandResultHandler(nameFetch, 10)
                )
            }
        }
    }
}
