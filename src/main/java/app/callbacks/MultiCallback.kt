package app.callbacks

import app.ble.pairing.BleKeyExchange
import app.commissioning.DispatchRunnable
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.blemanager.BLEError
import com.renbevia.hcl.commissioning.communication.blemanager.BLEErrorCallback
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.MessageProtocol
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.NetworkInfo
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter
import com.renbevia.hcl.commissioning.replace.CyviRiaState
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter
import timetable.TimetableCallback

/**
 * One callback class for several steps; [kind] picks the body, [target] is what it acts on and
 * [payload] what it hands the outcome to.
 *
 * Kind 3 - connection outcome of a key exchange (target BleKeyExchange, payload its callback).
 * Kind 7 - network info of a unit (target ControlUnit, payload the Runnable that continues).
 * Kind 8 - occupancy status of a sensor (target Sensor, payload (Boolean) -> Unit).
 * Kind 14 - timetable enabled state (target TimetableCallback, payload the Timetable read so far).
 * Kind 15 - rotary off mode set (target RotaryOffModePresenter, payload (Boolean) -> Unit).
 * Kind 16 - nodes listed by the unit (target ControlUnit, payload RoomDetailsPresenter).
 * Kind 17 - deletion of a timetable entry (target TimetableEntry, payload (Boolean) -> Unit).
 * Kind 20 - reset check of the replace flow (target CyviRiaPresenter, payload the Runnable that continues).
 */
class MultiCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : BLEErrorCallback, ResultCallback<Any?, Any?> {

    /**
     * The connection outcome of kind 3. Once connected, the key exchange starts with a CONNECT
     * message on the main characteristic; the unit's first non-empty notification answers it.
     */
    override fun onError(error: BLEError?) {
        val keyExchange = target as BleKeyExchange
        if (error != null) {
            Logger.log(Logger.LogType.ERROR, "Connection for key exchange failed: $error")
            keyExchange.callback.onResult(
                Result2(false, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.KEY_EXCHANGE_FAILED, error.getErrorMessage())),
            )
            return
        }
        Logger.log(Logger.LogType.DEBUG, "Connected, starting key exchange...")
        keyExchange.device.gattConnection.send(
            byteArrayOf(MessageProtocol.OperationCode.CONNECT.value),
            CallbackDispatcher(1, keyExchange),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Result2<*, *>) {
        when (kind) {
            // The channel is kept on the unit, then the step continues whatever the outcome.
            7 -> {
                (result.result as NetworkInfo?)?.let { (target as ControlUnit).zigbeeChannel = it.channel }
                (payload as Runnable).run()
            }
            // Only a successful read marks the sensor occupied or free; the callback hears either way.
            8 -> {
                val occupied = result.isSuccess && result.result == true
                if (result.isSuccess) {
                    (target as Sensor).configuration.isOccupied = occupied
                }
                (payload as (Boolean) -> Unit).invoke(occupied)
            }
            // The timetable keeps its entries and takes the enabled state read; a failed read
            // leaves it disabled.
            14 -> {
                val timetable = payload as Timetable?
                (target as TimetableCallback).onResult(
                    Result2(timetable?.copy(enabled = result.isSuccess && result.result == true), null),
                )
            }
            // The outcome is handled as DispatchRunnable kind 10 does.
            15 -> DispatchRunnable(result, target, payload, 10).run()
            // Each listed node lends its status to the unit's node with the same MAC; the room is
            // saved and shown again. A failed list changes nothing.
            16 -> if (result.isSuccess) {
                val controlUnit = target as ControlUnit
                val nodes = controlUnit.nodes?.all().orEmpty()
                (result.result as List<Node>?)?.forEach { listed -> nodes.find { it == listed }?.status = listed.status }
                (payload as RoomDetailsPresenter).onRoomDeleted().saveControlUnit(controlUnit)
                payload.postViewUpdate()
            }
            17 -> {
                Logger.log(Logger.LogType.DEBUG, "Timetable entry ${target as TimetableEntry?} deleted: ${result.isSuccess}")
                (payload as (Boolean) -> Unit).invoke(result.isSuccess)
            }
            // Polling stops at the first outcome: a found unit continues the flow, a timeout shows
            // the state it carries.
            20 -> {
                val presenter = target as CyviRiaPresenter
                presenter.cancelTimers()
                if (result.isSuccess) (payload as Runnable).run() else (result.error as CyviRiaState?)?.let { presenter.setState(it) }
            }
            else -> Logger.log(Logger.LogType.ERROR, "MultiCallback kind $kind has no result step")
        }
    }
}
