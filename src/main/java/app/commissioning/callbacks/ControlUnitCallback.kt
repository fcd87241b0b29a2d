package app.commissioning.callbacks

import android.app.Activity
import android.content.Context
import app.commissioning.ConfigCallback
import app.commissioning.ControlUnitCommissioner
import app.commissioning.SensorController
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationErrorMessages
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BinaryTransferSession
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.ManagerResultCallback
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.NodeStatus
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.firmware.Firmware
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import commands.CommandMessage
import java.util.Date

/**
 * The steps of the control-unit jobs that follow one reply; [kind] picks the step, and each
 * constructor fixes the slots it uses.
 *
 * Kind 0 - a firmware binary transfer ended: the upgrade follows (FirmwareUploader.startUpgrade).
 * Kind 1 - the unit's status was read: the downloaded configuration is saved (end of addDevice).
 * Kind 2 - "remove node" was answered: the node is deleted locally too (updateUnit).
 * Kind 3 - "add node" was answered for the nodes to commission: their ids are stored and they
 *          are joining (syncStatus).
 * Kind 4 - the unit's nodes were read: they are merged into the unit, then the timetable, name,
 *          location and status are read (addDevice).
 */
class ControlUnitCallback private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val callback: Any?,
    private val unit: ControlUnit?,
    private val context: Context?,
    private val device: BLEDevice?,
    private val manager: BIOLUXCommunicationManager?,
    private val extra: Any?,
    private val frame: BinaryTransferSession.ResponseFrame?,
) : ResultCallback<Any?, Any?> {

    constructor(uploader: FirmwareUploader, context: Context, manager: BIOLUXCommunicationManager, firmware: Firmware,
                frame: BinaryTransferSession.ResponseFrame, callback: NodeListCallback, kind: Int) :
        this(kind, uploader, callback, null, context, null, manager, firmware, frame)

    constructor(commissioner: ControlUnitCommissioner, name: String?, unit: ControlUnit, activity: Activity, device: BLEDevice,
                callback: SensorController.DefaultCallback) :
        this(1, commissioner, callback, unit, activity, device, null, name, null)

    constructor(commissioner: ControlUnitCommissioner, callback: SensorController.DefaultCallback, context: Context,
                coverState: String, unit: ControlUnit, serialNumber: String) :
        this(2, commissioner, callback, unit, context, null, null, listOf(coverState, serialNumber), null)

    constructor(commissioner: ControlUnitCommissioner, activity: Activity, callback: SensorController.Callback,
                nodes: List<Node>, unit: ControlUnit, device: BLEDevice, kind: Int) :
        this(kind, commissioner, callback, unit, activity, device, null, nodes, null)

    constructor(commissioner: ControlUnitCommissioner, callback: SensorController.DefaultCallback, unit: ControlUnit,
                manager: BIOLUXCommunicationManager, activity: Activity, device: BLEDevice) :
        this(4, commissioner, callback, unit, activity, device, manager, null, null)

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Result2<*, *>) {
        when (kind) {
            0 -> {
                val nodeListCallback = callback as NodeListCallback
                if (result.isSuccess) {
                    (owner as FirmwareUploader).startUpgrade(manager, extra as Firmware, frame!!.label, nodeListCallback)
                } else {
                    nodeListCallback.onResult(Result2(null, result.error as? BIOLUXCommunicationError
                        ?: BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.BINARY_TRANSFER_ERROR)))
                }
            }
            1 -> {
                val listener = callback as SensorController.Callback
                val commissioner = owner as ControlUnitCommissioner
                if (!result.isSuccess) {
                    listener.onError(CommissioningException("Failed to download configuration", result.error as BIOLUXCommunicationError?))
                    return
                }
                unit!!.status = result.result as ControlUnitStatus
                unit.lastSeenTime = Date()
                try {
                    commissioner.updateModifiedTime(unit, false)
                    commissioner.storage.saveControlUnit(unit)
                } catch (e: CommissioningException) {
                    listener.onError(e)
                    return
                } catch (e: StorageServiceException) {
                    listener.onError(CommissioningException(e))
                    return
                }
                listener.onStart()
            }
            2 -> {
                val listener = callback as SensorController.DefaultCallback
                val (coverState, serialNumber) = extra as List<String>
                // A node the unit does not know any more is gone from it as well, so it is
                // deleted locally like a removed one.
                val unknownNode = (result.result as? CommandMessage)?.argumentsAsString()
                    ?.contains(BIOLUXCommunicationErrorMessages.INVALID_NODE_IDENTIFIER.message) == true
                if (result.isSuccess || unknownNode) {
                    (owner as ControlUnitCommissioner).deleteNode(context!!, unit!!, serialNumber, coverState, listener)
                } else {
                    listener.onError(CommissioningException((result.error as BIOLUXCommunicationError?)?.description
                        ?: coverState, result.error as BIOLUXCommunicationError?))
                }
            }
            3 -> {
                val listener = callback as SensorController.Callback
                if (!result.isSuccess) {
                    listener.onError(CommissioningException((result.error as BIOLUXCommunicationError?)?.description
                        ?: "Failed to add nodes", result.error as BIOLUXCommunicationError?))
                    return
                }
                // The ids come back in the order the nodes were added; an added node is joining
                // the unit's network until "list nodes" reports it otherwise.
                val ids = result.result as List<Any?>
                (extra as List<Node>).forEachIndexed { index, node ->
                    if (index < ids.size) {
                        node.zigbeeId = ids[index].toString()
                        node.status = NodeStatus.JOINING
                    }
                }
                try {
                    (owner as ControlUnitCommissioner).updateModifiedTime(unit!!, true)
                } catch (e: CommissioningException) {
                    listener.onError(e)
                    return
                }
                listener.onEnd()
            }
            else -> {
                val listener = callback as SensorController.DefaultCallback
                val commissioner = owner as ControlUnitCommissioner
                if (!result.isSuccess) {
                    listener.onError(CommissioningException("Failed to download configuration", result.error as BIOLUXCommunicationError?))
                    return
                }
                mergeNodes(commissioner, (result.result as List<Node>?).orEmpty())
                val activity = context as Activity
                val nextStep = ConfigCallback(commissioner, listener, result, unit!!, manager!!, activity, device!!, 1)
                Logger.log(Logger.LogType.DEBUG, "Getting timetable...")
                manager.sendRequest(activity, CommandMessage(CommandName.GET_TIMETABLE),
                    ManagerResultCallback(manager, activity, nextStep, 4))
            }
        }
    }

    /**
     * Nodes the unit reports update the local ones with the same Zigbee id (or the same MAC);
     * unknown ones are added. Local nodes with an id the unit no longer lists become
     * NOT_PRESENT_ON_CU.
     */
    private fun mergeNodes(commissioner: ControlUnitCommissioner, nodes: List<Node>) {
        val unit = unit!!
        val local = unit.nodes?.all().orEmpty()
        for (node in nodes) {
            val match = local.firstOrNull { it.zigbeeId != null && it.zigbeeId == node.zigbeeId }
                ?: local.firstOrNull { it.mac != null && it.mac.equals(node.mac, ignoreCase = true) }
            if (match == null) {
                unit.addNode(node)
            } else {
                match.zigbeeId = node.zigbeeId
                match.firmware = node.firmware
                match.status = node.status
                if (match is Sensor && node is Sensor) {
                    match.configuration = node.configuration
                }
            }
        }
        for (node in local) {
            if (node.zigbeeId != null && nodes.none { it.zigbeeId == node.zigbeeId }) {
                commissioner.replaceNode(unit, node, null)
            }
        }
    }
}
