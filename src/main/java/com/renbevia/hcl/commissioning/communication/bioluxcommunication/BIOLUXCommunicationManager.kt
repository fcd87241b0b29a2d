/*
 * Sends commands to a control unit over a BLE link and turns the replies into
 * BIOLUXCommunicationError results for callbacks. The command methods build a CommandRequest, pick
 * a result handler and pass both to sendRequest. sendRequest sends at once when a secure session
 * is live. Otherwise it parks the request in requestQueue and starts one key exchange, guarded by
 * the processing flag. requestQueue, processing and the session fields are shared state, and reset
 * and failPendingRequests clear it. The companion's handleResult, handleErrorResult and isSuccess
 * map protocol results to callback results.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.commissioning.callbacks.CommandResultHandler
import app.commissioning.callbacks.ManagerCallback
import app.commissioning.callbacks.NodeListCallback
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.data.models.SensorState
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.BleDeviceCallback
import commands.CommandRequest
import app.ble.pairing.BleKeyExchange
import registry.DeviceRegistry
import app.result.Result2
import app.result.ResultCallback
import app.callbacks.CommunicationManager as BinarySession
import app.transport2.TransportContextWriter
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

/**
 * bleDevice is the link each key exchange is bound to and the one reset disconnects.
 */
class BIOLUXCommunicationManager(
    val bleDevice: BLEDevice,
    val deviceAddress: String
) {

    /**
     * Set by startSecureConnection; reconnect reuses it when non-null and otherwise starts a fresh
     * connection, and reset nulls it.
     */
    var secureConnector: BleKeyExchange? = null
    /**
     * sendRequest sends directly only when this is non-null, its device's GATT link is connected
     * and its address is still in DeviceRegistry.
     */
    var secureSession: BinarySession? = null
    /**
     * Exposed to Java as a plain field; in this class it is only cleared, by reset.
     */
    @JvmField var firmwareInfo: BinaryTransferSession? = null

    val sessionHandler = BIOLUXCommissioningHelper(this)
    /**
     * An unbounded LinkedBlockingQueue, so put does not block; it is emptied by reset and
     * failPendingRequests, and stopFirmwareUpdateCheck removes FIRMWARE_LIST entries from it.
     */
    val requestQueue = LinkedBlockingQueue<QueuedRequest>()
    /**
     * True from the moment sendRequest starts a key exchange until reset or failPendingRequests,
     * so requests arriving meanwhile are only queued and do not start a second exchange.
     */
    var processing = false

    // Holds a request and its callback while waiting for a secure connection
    class QueuedRequest(
        val payload: CommandRequest,
        val callback: ResultCallback<CommandRequest, CommunicationProtocolError>
    )

    /**
     * value is the lowercase argument appended to TEST_NODES and TEST_NODE requests.
     */
    enum class TestNodeCommand(val value: String) {
        START("start"),
        STOP("stop")
    }

    // Sends a request over a secure connection
    @Synchronized
    fun sendRequest(
        context: Context,
        payload: CommandRequest,
        callback: ResultCallback<CommandRequest, CommunicationProtocolError>
    ) {
        Logger.log(Logger.LogType.VERBOSE,
                "Sending request to CU: ${payload.command} ${TextUtils.join(" ", payload.arguments)}")
        // Both checks are needed: reconnect removes the address from DeviceRegistry, so from then
        // on this test fails and requests are queued even if a GATT link still exists.
        if (secureSession?.device?.gattConnection?.isConnected() == true &&
                DeviceRegistry.Holder.instance.devices[secureSession?.device?.address] != null) {
            // If the safe call yields null, the elvis branch answers the caller with
            // NO_SECURE_CONNECTION instead of leaving the callback unanswered.
            secureSession?.sendCommand(payload, callback)
                ?: callback.onResult(Result2<CommandRequest, CommunicationProtocolError>(null, CommunicationProtocolError.NO_SECURE_CONNECTION))
        } else {
            // Else add the request to the queue of pending requests
            try {
                requestQueue.put(QueuedRequest(payload, callback))
            } catch (e: InterruptedException) {
                // After an interrupt the caller gets CANNOT_CREATE_SECURE_CONNECTION, but
                // execution still continues to the processing check below.
                Logger.log(Logger.LogType.ERROR, "Secure connection queue error.")
                callback.onResult(Result2<CommandRequest, CommunicationProtocolError>(null, CommunicationProtocolError.CANNOT_CREATE_SECURE_CONNECTION))
            }

            // If we're not already processing a secure connection, start one
            if (!processing) {
                // Set before the exchange starts; @Synchronized makes this check-and-set atomic
                // against the other synchronized methods of this instance.
                processing = true
                startSecureConnection(context, SecureConnectionCallback(this, context, 0))
            }
        }
    }

    /**
     * Unlike failPendingRequests, queued requests are dropped here without their callbacks being
     * called, and processing is cleared so the next sendRequest starts a new key exchange.
     */
    fun reset() {
        bleDevice.disconnect()
        requestQueue.clear()
        processing = false
        secureSession = null
        firmwareInfo = null
        secureConnector = null
    }

    // Starts a secure connection to the CU
    @Synchronized
    fun startSecureConnection(context: Context, callback: ResultCallback<Boolean, CommunicationProtocolError>) {
        Logger.log(Logger.LogType.INFO, "Starting secure connection...")

        // A new BleKeyExchange is created on each call and connect runs inside apply, before the
        // instance is stored in secureConnector.
        val keyExchangeSession = BleKeyExchange().apply {
            this.device = bleDevice
            connect(context, ManagerResultCallback(this@BIOLUXCommunicationManager, context, callback, 1))
        }
        secureConnector = keyExchangeSession
    }

    /**
     * Each queued callback receives the given error with a null result; clearing processing lets
     * the next sendRequest start a new connection.
     */
    fun failPendingRequests(error: CommunicationProtocolError) {
        for (request in requestQueue) {
            request.callback.onResult(Result2<CommandRequest, CommunicationProtocolError>(null, error))
        }
        requestQueue.clear()
        processing = false
    }

    /**
     * With an existing connector, the device is removed from the registry and disconnected, then
     * the same connector connects again; without one, it falls back to a fresh secure connection.
     */
    @Synchronized
    fun reconnect(
        context: Activity,
        callback: ResultCallback<Boolean, CommunicationProtocolError>
    ) {
        secureConnector?.let {
            it.device.let { device ->
                DeviceRegistry.Holder.instance.devices.remove(device.address)
                device.disconnect()
            }
            it.connect(context, BIOLUXResponseHandler(this, callback, 0))
        } ?: run {
            Logger.log(Logger.LogType.WARNING, "Reconnect called, but not already connected")
            startSecureConnection(context, callback)
        }
    }

    // Retrieves the firmware version of the connected device
    fun getFirmwareVersion(
        context: Context,
        callback: ResultCallback<BinaryTransferSession.FirmwareVersionResponse, BIOLUXCommunicationError>
    ) {
        sendRequest(
            context, CommandRequest(CommandName.FIRMWARE_VERSION),
            CommandResultHandler(callback, 6)
        )
    }

    // Factory reset the Control Unit
    fun factoryReset(
        context: Activity,
        callback: ResultCallback<Any?, BIOLUXCommunicationError>
    ) {
        sendRequest(context, CommandRequest(CommandName.FACTORY_RESET),
                BIOLUXResponseHandler(this, callback, 5))
    }

    // Retrieves the list of nodes of the Control Unit
    fun listNodes(activity: Activity, callback: ResultCallback<Any?, BIOLUXCommunicationError>) {
        // The reply passes through CommandResultHandler first, then ManagerResultCallback, before
        // reaching the caller's callback.
        sendRequest(activity, CommandRequest(CommandName.LIST_NODES),
                CommandResultHandler(ManagerResultCallback(this, activity, callback, 0), 7))
    }

    // Get the info for a list of nodes
    fun getNodesFrom(activity: Activity, nodeIds: List<String>, nodes: ArrayList<Node>, index: Int,
                         callback: CommandResultHandler) {
        // Returns the accumulated nodes only when index is at or past the end. An empty nodeIds
        // answers at once with nodes as given, and a two-id list finishes when called with index
        // 2.
        if (index >= nodeIds.size) {
            // No more nodes to retrieve, return the results.
            callback.onResult(Result2<Any, CommunicationProtocolError>(nodes, null))
        }
        else {
            val nodeId = nodeIds[index]
            // NodeListCallback carries the list, the ids and the current index so the walk can
            // continue from the reply to getNode.
            getNode(activity, nodeId, NodeListCallback(this, activity, nodeId, nodes, nodeIds,
                    index, callback))
        }
    }

    // Deletes the timetable
    fun deleteTimetable(
        context: Context,
        callback: ResultCallback<Boolean, BIOLUXCommunicationError>
    ) {
        Logger.log(Logger.LogType.DEBUG, "Delete timetable...")

        sendRequest(context, CommandRequest(CommandName.DELETE_TIMETABLE),
                BIOLUXResponseHandler(this, callback, 15))
    }

    // Stops a firmware update check: firmware list requests still waiting for the secure
    // connection are dropped, and the callback is answered at once.
    fun stopFirmwareUpdateCheck(activity: Activity, callback: ResultCallback<*, *>) {
        // Only requests still waiting in the queue are removed; one already sent is not affected,
        // and the callback gets true at once whatever was removed.
        requestQueue.removeAll { it.payload.command == CommandName.FIRMWARE_LIST }
        @Suppress("UNCHECKED_CAST")
        (callback as ResultCallback<Any?, Any?>).onResult(Result2(true, null))
    }

    // Starts testing all nodes
    fun startNodesTest(activity: Activity, callback: TransportContextWriter) {
        // Sends TEST_NODES with the single argument "start".
        sendRequest(activity,
                CommandRequest(CommandName.TEST_NODES, listOf(TestNodeCommand.START.value)),
                TestNodeResultCallback(TestNodeCommand.START, this, callback, 1))
    }

    // Stops testing nodes
    fun stopNodesTest(activity: Activity, callback: BleDeviceCallback) {
        sendRequest(activity,
                CommandRequest(CommandName.TEST_NODES, listOf(TestNodeCommand.STOP.value)),
                TestNodeResultCallback(TestNodeCommand.STOP, this, callback, 1))
    }

    // Starts testing of an individual node (identified by nodeId)
    fun startNodeTest(
        context: Context,
        nodeId: String,
        callback: ResultCallback<CommandRequest, BIOLUXCommunicationError>
    ) {
        // Sends TEST_NODE with the node id followed by "start".
        sendRequest(context,
                CommandRequest(CommandName.TEST_NODE, listOf(nodeId, TestNodeCommand.START.value)),
                TestNodeResultCallback(TestNodeCommand.START, this, callback, 0))
    }

    // Stops testing of an individual node (identified by nodeId)
    fun stopNodeTest(
        context: Context,
        nodeId: String,
        callback: ResultCallback<CommandRequest, BIOLUXCommunicationError>
    ) {
        sendRequest(context,
                CommandRequest(CommandName.TEST_NODE, listOf(nodeId, TestNodeCommand.STOP.value)),
                TestNodeResultCallback(TestNodeCommand.STOP, this, callback, 0))
    }

    // Retrieves node information for the node with the given nodeId
    fun getNode(context: Context, nodeId: String, callback: ResultCallback<Node, BIOLUXCommunicationError>) {
        // The node id is the only argument; ManagerCallback also receives the id and the context
        // along with the caller's callback.
        sendRequest(context,
            CommandRequest(CommandName.GET_NODE, listOf(nodeId)),
                ManagerCallback(this, nodeId, context, callback))
    }


    fun getSensorOccupancyEnabled(
        context: Context,
        sensor: Sensor,
        callback: (Result2<SensorConfiguration?, BIOLUXCommunicationError>) -> Unit
    ) {
        // The sensor's zigbeeId is the only request argument; the reply passes through
        // ManagerCallback, wrapped in BIOLUXResponseHandler, before reaching the lambda.
        val zigbeeId = sensor.zigbeeId

        sendRequest(context, CommandRequest(CommandName.GET_SENSOR_OCCUPANCY_ENABLED, listOf(zigbeeId)),
                BIOLUXResponseHandler(this,
                        ManagerCallback(this, context, sensor, callback), 2))
    }

    // Enables/disables occupancy detection, auto on and auto off for the sensor identified by nodeId
    fun setSensorOccupancyEnabled(
        context: Context,
        nodeId: String,
        occupancyEnabled: Boolean, autoOn: Boolean, autoOff: Boolean,
        callback: ResultCallback<Boolean, BIOLUXCommunicationError>
    ) {
        // state is the bitwise OR of the chosen SensorState flags and is sent as a decimal string,
        // so with all three flags false the request carries "0".
        var state = 0
        if (occupancyEnabled) {
            state = state or SensorState.OCCUPANCY.value
        }
        if (autoOn) {
            state = state or SensorState.AUTO_ON.value
        }
        if (autoOff) {
            state = state or SensorState.AUTO_OFF.value
        }
        val stateString = state.toString()

        Logger.log(Logger.LogType.DEBUG,
                "Changing enabled state for sensor ($nodeId) to $stateString")

        sendRequest(context, CommandRequest(CommandName.SET_SENSOR_OCCUPANCY_ENABLED,
                listOf(nodeId, stateString)),
                BIOLUXResponseHandler(this, callback, 9))
    }

    fun setSensorUnoccupiedDelay(
        context: Context,
        nodeId: String,
        maximumDelay: Long,
        callback: ResultCallback<Boolean, BIOLUXCommunicationError>
    ) {
        // The delay is sent as four zero-padded digits, so only 0 to 9999 fits. Out-of-range
        // values get SEND_ERROR carrying the delay, and no request is sent; for example, 45 is
        // sent as "0045".
        if (maximumDelay < 0 || maximumDelay > 9999) {
            Logger.log(Logger.LogType.WARNING, "Delay value ($maximumDelay) is out of accepted range(0 - 9999)")
            callback.onResult(
                    Result2<Boolean, BIOLUXCommunicationError>(
            null,
                            BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                    maximumDelay
                            )))
            return
        }

        val maximumDelayString = String.format(Locale.ROOT, "%04d", maximumDelay)
        Logger.log(Logger.LogType.DEBUG,
                "Changing delay for sensor ($nodeId) to $maximumDelayString")

        sendRequest(context,
                CommandRequest(CommandName.SET_SENSOR_UNOCCUPIED_DELAY,
                listOf(nodeId, maximumDelayString)),
                BIOLUXResponseHandler(this, callback, 10))
    }

    fun setSensorOccupiedThreshold(
        context: Context,
        nodeId: String,
        sensitivityHigh: Boolean,
        callback: ResultCallback<Boolean, BIOLUXCommunicationError>
    ) {
        // High sensitivity sends 20 and low sends 1, padded to four digits as "0020" or "0001".
        val lowSensitivityValue = if (sensitivityHigh) 20 else 1
        val lowSensitivityValueString = String.format(Locale.ROOT, "%04d", lowSensitivityValue)
        Logger.log(Logger.LogType.DEBUG,
                "Changing low sensitivity value for sensor ($nodeId) to $lowSensitivityValueString")

        sendRequest(context, CommandRequest(CommandName.SET_SENSOR_OCCUPIED_THRESHOLD,
                listOf(nodeId, lowSensitivityValueString)),
                BIOLUXResponseHandler(this, callback, 7))
    }

    /**
     * status is a constructor parameter, not a property, so only nodeZigbeeId is kept on the
     * instance.
     */
    class NodeStatus(val nodeZigbeeId: String, status: String)

    // Retrieves the occupancy status of the given sensor
    fun getSensorOccupancyStatus(
        context: Context,
        sensor: Sensor,
        callback: ResultCallback<Boolean, BIOLUXCommunicationError>
    ) {
        sendRequest(context,
                CommandRequest(CommandName.GET_SENSOR_OCCUPANCY_STATUS, listOf(sensor.zigbeeId)),
                BIOLUXResponseHandler(this, callback, 3))
    }

    // Sets the current timetable enabled status (differentiates between enabled and disabled)
    fun setTimetableEnabled(
        context: Context,
        timetableEnabled: Boolean,
        callback: ResultCallback<Boolean, BIOLUXCommunicationError>
    ) {
        Logger.log(Logger.LogType.DEBUG, "Update timetable enabled state...")

        // The enabled state goes on the wire as "1" or "0".
        val timetableEnabledValue = if (timetableEnabled) "1" else "0"
        Logger.log(Logger.LogType.DEBUG, "Changing timetable enabled state to " +
                if (timetableEnabled) "enabled" else "disabled")

        sendRequest(context, CommandRequest(CommandName.SET_TIMETABLE_ENABLED,
                listOf(timetableEnabledValue)),
                BIOLUXResponseHandler(this, callback, 20))
    }

    fun setTimetableEntry(
        context: Context,
        timetableEntry: TimetableEntry,
        callback: ResultCallback<Boolean, BIOLUXCommunicationError>
    ) {
        Logger.log(Logger.LogType.DEBUG, "Set timetable entry...")

        // Arguments are the day key in upper case, the time unchanged, then the mode argument
        // added below.
        val args = mutableListOf(timetableEntry.day.key.uppercase(Locale.ROOT),
                timetableEntry.time)

        // OFF sends the literal "OFF"; any other mode sends mode.value plus adjustStep as three
        // zero-padded digits, so a sum of 7 gives "007".
        when (timetableEntry.mode) {
            ControlUnitMode.OFF -> {
                args.add("OFF")
            }
            else -> {
                args.add(String.format(Locale.ROOT, "%03d", timetableEntry.mode.value + timetableEntry.adjustStep))
            }
        }

        sendRequest(context, CommandRequest(CommandName.SET_TIMETABLE_ENTRY, args),
                BIOLUXResponseHandler(this, callback, 17))
    }

    /**
     * If the result carries a CommunicationProtocolError, it keeps the given error code but
     * replaces the detail with that error's errorMessage. A null error returns the given error
     * unchanged, and a non-null error of another type makes the cast throw.
     */
    object ErrorResolver {
        fun resolve(
            result: Result2<*, *>,
            error: BIOLUXCommunicationError
        ): BIOLUXCommunicationError {
            return (result.error as CommunicationProtocolError?)?.let {
                BIOLUXCommunicationError(error.errorCode, it.errorMessage)
            } ?: error
        }
    }

    companion object {

        // Wraps a copy of the configuration with the given sensitivity flag and delay
        @JvmStatic
        fun updateSensorConfiguration(
            configuration: SensorConfiguration?,
            sensitivityHigh: Boolean,
            maximumDelay: Long
        ): Result2<SensorConfiguration?, BIOLUXCommunicationError> {
            return Result2<SensorConfiguration?, BIOLUXCommunicationError>(
                    configuration?.copy(configuration.enabled, sensitivityHigh, configuration.automatic,
                            configuration.autoOffDelayEnabled, maximumDelay),
                    null)
        }

        /**
         * A transport success with an OK reply passes through. A transport success with any other
         * reply, or an ERROR reply from the CU, becomes an UNEXPECTED_RESPONSE error (the invalid
         * room name its own code). Any other transport failure becomes SEND_ERROR.
         */
        @JvmStatic
        fun handleResult(
            result: Result2<*, *>,
            callback: ResultCallback<*, *>,
            operationName: String
        ) {
            // A CU_ERROR_RECEIVED failure is treated here like a delivered reply, so its payload
            // can be inspected below rather than reported as SEND_ERROR.
            if (result.isSuccess || result.error == CommunicationProtocolError.CU_ERROR_RECEIVED) {
                if (isSuccess(result)) {
                    callback.onResult(Result2<Any?, BIOLUXCommunicationError>(result.result, null))
                } else {
                    val payload = result.result
                    val communicationError = run {
                        if (payload is CommandRequest) {
                            // A delivered reply that is neither OK nor ERROR is reported as
                            // UNEXPECTED_RESPONSE naming the operation.
                            if (payload.command != CommandName.ERROR) {
                                return@run BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        operationName
                                )
                            }
                            // Only the invalid room name text gets its own code. Other ERROR
                            // replies and non-CommandRequest payloads fall through to the generic
                            // CU error. A CU error reply comes as CommunicationManager.fail gives
                            // it: ERROR, then the reply ("ERROR invalid name").
                            if ("ERROR " + BIOLUXCommunicationErrorMessages.INVALID_ROOM_NAME.message == payload.argumentsAsString()) {
                                return@run BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.INVALID_CHARACTERS_IN_ROOM_NAME,
                                        R.string.error_invalid_name
                                )
                            }
                        }
                        // Covers ERROR replies other than the invalid room name, and payloads that
                        // are not a CommandRequest, including a null result.
                        BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                R.string.error_cu_error
                        )
                    }
                    // The original payload is passed along with the error, so callers can still
                    // inspect the reply.
                    callback.onResult(
                            Result2<Any?, BIOLUXCommunicationError>(
                            result.result,
                            communicationError))
                }
            } else {
                Logger.log(Logger.LogType.ERROR, "-->> communication error <<--")
                // Every other transport failure becomes SEND_ERROR, whose detail ErrorResolver
                // replaces with the protocol error's message when there is one.
                callback.onResult(
                        Result2<Any?, BIOLUXCommunicationError>(
                    result.result,
                    ErrorResolver.resolve(
                            result,
                            BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR)
                    )))
            }
        }

        /**
         * Unlike handleResult, any transport success passes through whatever command the reply
         * carries. Every failure, CU_ERROR_RECEIVED included, becomes SEND_ERROR with resourceId
         * unless ErrorResolver substitutes the protocol message.
         */
        @JvmStatic
        fun handleErrorResult(
            result: Result2<*, *>,
            callback: ResultCallback<*, *>,
            resourceId: Int
        ) {
            if (result.isSuccess) {
                callback.onResult(Result2<Any?, BIOLUXCommunicationError>(result.result, null))
            } else {
                callback.onResult(
                        Result2<Any?, BIOLUXCommunicationError>(
                        result.result,
                        ErrorResolver.resolve(
                                result,
                        BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                resourceId
                        )
                )))
            }
        }

        @JvmStatic
        fun isSuccess(result: Result2<*, *>): Boolean {
            // True only for a CommandRequest reply whose command is OK; a null result or any other
            // payload type gives false.
            return result.result is CommandRequest && (result.result as CommandRequest).command == CommandName.OK
        }

    }
}
