/*
 * Carries out control unit commissioning operations by sending Bluetooth requests through a
 * BIOLUXCommunicationManager and keeping the stored ControlUnit model in step. Operations that
 * talk to the device get a manager for the unit's BLEDevice through managerFor. They hand the
 * reply to a callback object, and most of these objects receive this commissioner as their first
 * argument. Local bookkeeping operations change node or unit fields and then save the whole unit
 * through StorageService. They rethrow storage or archive failures as CommissioningException, and
 * some paths only log or report them through a callback.
 */
package app.commissioning

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import app.archive.ArchiveManager
import app.callbacks.MultiCallback
import app.commissioning.callbacks.CommissioningCallback
import app.commissioning.callbacks.ControlUnitCallback
import app.commissioning.callbacks.ManagerCallback
import app.common.BleManagerCache
import commands.CommandMessage
import app.result.Result2
import app.result.ResultCallback
import app.ui.base.TaskDispatcher
import util.CollectionUtils

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.CommissioningStepCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.ResourceErrorCallback
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.archive.ArchiveException
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.NodeStatus
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.UpdateControlUnitNameCallback
import com.renbevia.hcl.commissioning.sensor.configuration.SaveConfigurationCallback
import com.renbevia.hcl.commissioning.sensor.details.SensorConfigurationSaver
import com.renbevia.hcl.commissioning.sensor.details.SensorSettingUpdateCallback

import java.util.Collections
import java.util.Date

/**
 * Extends SensorController and overrides its unit, node and sensor operations; storage is exposed
 * as a plain Java field so the callback classes and Java code can save units directly.
 */
class ControlUnitCommissioner(@JvmField val storage: StorageService, private val archive: ArchiveManager) : SensorController() {
    
    /**
     * Prefers a manager already cached for this device and only falls back to getOrCreateManager,
     * which also receives the unit; the !! turns a null from that fallback into a
     * NullPointerException.
     */
    fun managerFor(unit: ControlUnit, device: BLEDevice): BIOLUXCommunicationManager {
        return BleManagerCache.getManager(device) ?: BleManagerCache.getOrCreateManager(unit, device)!!
    }
    
    /**
     * Sends each sensor's stored configuration to the control unit as three requests: occupancy
     * flags, then occupied threshold from lowSensitivity, then unoccupied delay from autoOffDelay.
     * The requests are not awaited and their results are dropped by empty callbacks. A sensor with
     * a null configuration throws at the !!.
     */
    fun pushSensorConfigs(
        context: Context,
        unit: ControlUnit,
        device: BLEDevice,
        sensors: List<Sensor>
    ) {
        val manager = managerFor(unit, device)
        for (sensor in sensors) {
            // Covers both a null and an empty Zigbee ID; such sensors are skipped with a warning
            // rather than stopping the loop.
            if (sensor.zigbeeId.isNullOrEmpty()) {
                Logger.write(
                    Logger.LogType.WARNING,
                    "Sensor has no Zigbee Identifier, cannot update it on Control Unit.")
                continue
            }
            manager.setSensorOccupancyEnabled(
                context,
                sensor.zigbeeId!!,
                sensor.configuration!!.enabled,
                sensor.configuration!!.automatic,
                sensor.configuration!!.autoOffDelayEnabled,
                ResultCallback {}
            )
            manager.setSensorOccupiedThreshold(
                context,
                sensor.zigbeeId!!,
                sensor.configuration!!.lowSensitivity,
                ResultCallback {}
            )
            manager.setSensorUnoccupiedDelay(
                context,
                sensor.zigbeeId!!,
                sensor.configuration!!.autoOffDelay,
                ResultCallback {}
            )
        }
    }
    
    /**
     * Re-adds to the control unit every node whose stored status is NOT_COMMISSIONED or
     * NOT_PRESENT_ON_CU. The device must be in the current scan results, otherwise the callback
     * gets device_not_present and nothing is sent.
     */
    override fun syncStatus(
        activity: Activity,
        unit: ControlUnit,
        callback: DefaultCallback
    ) {
        val device = BLEScanManager.findDevice(unit.bluetoothMac)
        if (device == null) {
            callback.onError(CommissioningException(activity.getString(R.string.device_not_present), null))
            return
        }
        
        val uncommissionedNodes: MutableList<Node> = ArrayList<Node>()
        
        // unit.nodes is asserted non-null here, so a unit without a node collection throws instead
        // of syncing nothing.
        for (node in unit.nodes!!.all()) {
            if ((node.status === NodeStatus.NOT_COMMISSIONED)
                || (node.status === NodeStatus.NOT_PRESENT_ON_CU)
            ) {
                uncommissionedNodes.add(node)
            }
        }
        
        val manager = managerFor(unit, device)
        // The same uncommissionedNodes list is passed to addNodes and to ControlUnitCallback, so
        // both work on the same set of nodes.
        manager.sessionHandler.addNodes(
            activity,
            uncommissionedNodes,
            0,
            ArrayList<Node>(),
            ControlUnitCallback(this, activity, callback, uncommissionedNodes, unit, device, 3)
        )
    }
    
    /**
     * Removes the stored unit by its mac; a storage failure is logged and rethrown wrapped, and a
     * null unit throws at the !!.
     */
    @Throws(CommissioningException::class)
    override fun deleteUnit(unit: ControlUnit?) {
        try {
            storage.deleteControlUnit(unit!!.mac)
        } catch (e: StorageServiceException) {
            Logger.log(
                Logger.LogType.ERROR,
                "Failed to delete stored Control Unit information from storage. Reason:" + e.message)
            throw CommissioningException(e)
        }
    }
    
    /**
     * Removes the node with the given serial number, which is matched against zigbeeId. Either a
     * REMOVE_NODE request is sent to the device, or, when the node is already gone from the
     * Control Unit, the node is only deleted locally through deleteNode.
     */
    override fun updateUnit(
        context: Context,
        unit: ControlUnit,
        serialNumber: String,
        autoCover: kotlin.Boolean?,
        callback: DefaultCallback
    ) {
        // Picks the text placed into error messages: null gives manual, true gives auto, false
        // gives semiauto.
        val coverState = CollectionUtils.getString(
            if (autoCover == null) R.string.manual else
                (if (autoCover) R.string.auto else R.string.semiauto)
        )
        
        // Without a scanned device the callback gets sensor_removed_from_unit and neither the
        // device nor the local model is changed.
        val device = BLEScanManager.findDevice(unit.bluetoothMac)
        if (device == null) {
            callback.onError(
                CommissioningException(
                    context.getString(R.string.sensor_removed_from_unit, coverState), null))
            return
        }
        
        // If several nodes share the serial number, the last one decides the path; if none
        // matches, node is null and the code goes on to send REMOVE_NODE.
        val node = unit.nodes.all().findLast { n -> n.zigbeeId == serialNumber }
        
        // A node that is already gone from the Control Unit is only deleted locally
        if (node?.status === NodeStatus.NOT_PRESENT_ON_CU
            || node?.status === NodeStatus.DELETED
        ) {
            deleteNode(context, unit, serialNumber, coverState, callback)
            return
        }
        
        val manager = managerFor(unit, device)
        val handler = manager.sessionHandler
        // The serial number is the only argument of the REMOVE_NODE command; the reply passes
        // through ResourceErrorCallback before reaching ControlUnitCallback.
        handler.manager.sendRequest(
            context,
            CommandMessage(CommandName.REMOVE_NODE, Collections.singletonList(serialNumber)),
            ResourceErrorCallback(
                handler,
                ControlUnitCallback(this, callback, context, coverState, unit, serialNumber),
                1
            )
        )
    }
    
    /**
     * Starts by asking the device for its node list; the ControlUnitCallback is given the manager
     * and device along with the unit and callback.
     */
    override fun addDevice(
        activity: Activity,
        unit: ControlUnit,
        device: BLEDevice,
        callback: DefaultCallback
    ) {
        val manager = managerFor(unit, device)
        manager.listNodes(
            activity,
            ControlUnitCallback(this, callback, unit, manager, activity, device)
        )
    }
    
    /**
     * Sends a factory reset to the device and passes the outcome to a CommandResultHandler.
     */
    override fun removeDevice(
        activity: Activity,
        unit: ControlUnit,
        device: BLEDevice,
        callback: DefaultCallback
    ) {
        val manager = managerFor(unit, device)
        manager.factoryReset(activity, CommandResultHandler(this, callback, unit, 1))
    }
    
    /**
     * Only the occupancy-enabled read is started here; the SensorConfigurationSaver receives that
     * reply.
     */
    override fun readSensorDetails(
        context: Context,
        unit: ControlUnit,
        device: BLEDevice,
        sensor: Sensor,
        callback: SensorConfigurationSaver
    ) {
        val manager = managerFor(unit, device)
        manager.getSensorOccupancyEnabled(context, sensor, callback)
    }
    
    /**
     * With no node collection or no sensors, the callback gets false at once. Otherwise one
     * occupancy status query is sent per sensor that has a Zigbee ID, and each query gets its own
     * MultiCallback wrapping the same callback. If every sensor lacks a Zigbee ID, no request is
     * sent and the callback is not invoked here.
     */
    override fun identifyDevice(
        activity: Activity,
        unit: ControlUnit,
        device: BLEDevice,
        callback: (Boolean) -> Unit
    ) {
        val manager = managerFor(unit, device)
        if ((unit.nodes == null) || unit.nodes.sensors.isEmpty()) {
            callback.invoke(false)
        } else {
            for (sensor in unit.nodes.sensors) {
                if (!TextUtils.isEmpty(sensor.zigbeeId)) {
                    manager.getSensorOccupancyStatus(
                        activity, sensor, MultiCallback(sensor, 8, callback)
                    )
                }
            }
        }
    }
    
    /**
     * Checks that the unit has a location and a non-empty name before any Bluetooth traffic. A
     * missing one is fed to internalCallback as a MISSING_PARAMETERS error instead of being
     * thrown.
     */
    override fun resetDevice(
        activity: Activity,
        unit: ControlUnit,
        device: BLEDevice,
        callback: DefaultCallback
    ) {
        val manager = managerFor(unit, device)
        val internalCallback = CommissioningCallback(this, activity, unit, device, callback, 2)
        val handler = manager.sessionHandler
        
        val location = unit.location
        val name = unit.name
        
        if ((location == null) || TextUtils.isEmpty(name)) {
            internalCallback.onResult(Result2(null, BIOLUXCommunicationError(
                BIOLUXCommunicationError.ErrorCode.MISSING_PARAMETERS,
                R.string.error_missing_parameter)))
            return
        }
        
        Logger.log(Logger.LogType.DEBUG, "-->> Start Commissioning process <<--")
        // Null when either the unit has no firmwareVersion or it has no bleAppVersion; both cases
        // take the firmware query branch.
        val firmwareVersion =
            if (unit.firmwareVersion == null) null else unit.firmwareVersion.bleAppVersion
        // An unknown firmware version is requested from the device first. A known one goes
        // straight to setTime with the current time. The two CommissioningStepCallback
        // constructors take unit in different positions.
        if (firmwareVersion == null) {
            handler.manager.getFirmwareVersion(
                activity,
                CommissioningStepCallback(
                    handler,
                    activity, unit,
                    location,
                    name,
                    internalCallback
                )
            )
        } else {
            handler.setTime(
                activity,
                firmwareVersion,
                Date(),
                CommissioningStepCallback(
                    handler,
                    activity,
                    location,
                    name, unit,
                    internalCallback
                )
            )
        }
    }
    
    /**
     * Copies the given sensor's configuration to every other sensor of the unit, matched by mac
     * ignoring case, then pushes and saves them. For example, with sensors A, B and C and sensor B
     * given, A and C receive B's configuration and the log shows 3 and 2.
     */
    override fun readSensorState(
        context: Context,
        unit: ControlUnit,
        device: BLEDevice,
        sensor: Sensor,
        callback: () -> Unit
    ) {
        val allSensors = unit.nodes.sensors
        
        if (allSensors.isEmpty()) {
            Logger.log(
                Logger.LogType.DEBUG,
                "There are no sensors in control unit, no need to synchronize them.")
        } else {
            val updatedSensors = ArrayList<Sensor>()
            
            for (current in allSensors) {
                if (!current.mac.equals(sensor.mac, ignoreCase = true)) {
                    current.configuration = sensor.configuration
                    updatedSensors.add(current)
                }
            }
            
            Logger.log(Logger.LogType.DEBUG, "All sensors: " + allSensors.size)
            Logger.log(Logger.LogType.DEBUG, "Sensors to synchronize: " + updatedSensors.size)
            
            // The pushed requests are not awaited, so the unit is saved whatever the device
            // replies; a save failure is only logged.
            pushSensorConfigs(context, unit, device, updatedSensors)
            try {
                storage.saveControlUnit(unit)
            } catch (e: StorageServiceException) {
                Logger.print(
                    Logger.LogType.ERROR,
                    "Failed to save updated Control Unit after synchronization.")
            }
        }
        
        // Invoked on every path, including when the unit has no sensors.
        callback.invoke()
    }
    
    /**
     * Sends the unit's stored name to the device through the session handler's setName. A device
     * missing from the scan results gives device_not_present and nothing is sent.
     */
    override fun fetchRoomDetails(
        activity: Activity,
        unit: ControlUnit,
        callback: UpdateControlUnitNameCallback
    ) {
        val device = BLEScanManager.findDevice(unit.bluetoothMac)
        if (device == null) {
            callback.onError(CommissioningException(activity.getString(R.string.device_not_present), null))
            return
        }
            
        val manager = managerFor(unit, device)
        manager.sessionHandler
            .setName(
                activity,
                unit.name,
                CommandResultHandler(
                    this,
                    callback,
                    unit,
                    0
                )
            )
    }
    
    /**
     * Sets the status, which may be null, and saves the unit; a failed save leaves the new status
     * in memory.
     */
    @Throws(CommissioningException::class)
    override fun applyStatus(unit: ControlUnit?, status: ControlUnitStatus?) {
        unit!!.status = status
        try {
            storage.saveControlUnit(unit)
        } catch (e: StorageServiceException) {
            throw CommissioningException(e)
        }
    }
    
    /**
     * Stamps the current time, calls archive.unarchive with false and saves only when persist is
     * true. An archive failure throws before saving, but the new timestamp stays on the unit.
     */
    @Throws(CommissioningException::class)
    override fun updateModifiedTime(unit: ControlUnit?, persist: Boolean) {
        unit!!.lastModificationTime = Date()
        try {
            archive.unarchive(unit, false)
        } catch (e: ArchiveException) {
            throw CommissioningException(e)
        }
        
        if (!persist) return
        
        try {
            storage.saveControlUnit(unit)
        } catch (e: StorageServiceException) {
            throw CommissioningException(e)
        }
    }
    
    /**
     * Copies status, and for two sensors also the configuration, from new onto old. A null new
     * marks old as NOT_PRESENT_ON_CU. The unit is then saved.
     */
    @Throws(CommissioningException::class)
    override fun replaceNode(unit: ControlUnit?, old: Node?, new: Node?) {
        if (new != null) {
            old!!.setStatus(new.status)
        
            if ((old is Sensor) && (new is Sensor)) {
                old.configuration = new.configuration
            }
        } else {
            old!!.setStatus(NodeStatus.NOT_PRESENT_ON_CU)
        }
        
        // Clearing zigbeeId for a node that is no longer on the Control Unit means later pushes
        // skip it and identifyDevice sends it no request.
        if ((new == null) || new.status == NodeStatus.NOT_PRESENT_ON_CU) {
            old.zigbeeId = null
        }
        
        try {
            storage.saveControlUnit(unit)
        } catch (e: StorageServiceException) {
            throw CommissioningException(e)
        }
    }
    
    /**
     * The configuration is stored on the sensor before the first request, because setSensorEnabled
     * reads automatic and autoOffDelayEnabled from sensor.configuration. AutoOffDelayAction
     * receives the result of that first request.
     */
    override fun writeSensorConfiguration(
        context: Context,
        unit: ControlUnit,
        device: BLEDevice,
        sensor: Sensor,
        configuration: SensorConfiguration?,
        callback: SaveConfigurationCallback
    ) {
        sensor.configuration = configuration!!

        setSensorEnabled(
            context, unit, device, sensor, configuration!!.enabled,
            AutoOffDelayAction(this, unit, device, context, sensor, configuration, callback)
        )
    }
    
    /**
     * Disabling forces the automatic and auto-off flags off. For example, enabled false with
     * automatic true sends false, false, false; enabled true sends the stored flags.
     */
    override fun setSensorEnabled(
        context: Context,
        unit: ControlUnit,
        device: BLEDevice,
        sensor: Sensor,
        enabled: kotlin.Boolean,
        callback: (Result2<Boolean, BIOLUXCommunicationError>) -> Unit
    ) {
        val manager = managerFor(unit, device)
        manager.setSensorOccupancyEnabled(
            context,
            sensor.zigbeeId,
            enabled,
            enabled && sensor.configuration!!.automatic,
            enabled && sensor.configuration!!.autoOffDelayEnabled,
            ConfigUpdateAction(this, sensor, enabled, unit, callback, 0)
        )
    }
    
    /**
     * The enabled flag is sent as the occupied threshold, which is the same request
     * pushSensorConfigs uses for lowSensitivity.
     */
    override fun setSensorAutomatic(
        context: Context,
        unit: ControlUnit,
        device: BLEDevice,
        sensor: Sensor,
        enabled: kotlin.Boolean,
        callback: SensorSettingUpdateCallback
    ) {
        val manager = managerFor(unit, device)
        manager.setSensorOccupiedThreshold(
            context,
            sensor.zigbeeId,
            enabled,
            ConfigUpdateAction(this, sensor, enabled, unit, callback, 1)
        )
    }
    
    /**
     * Gives every node the same status, which may be null, then saves. A unit without a node
     * collection returns without saving.
     */
    @Throws(CommissioningException::class)
    override fun applyNodeStatus(unit: ControlUnit?, status: NodeStatus?) {
        if (unit!!.nodes == null) return
        for (current in unit.nodes.all()) {
            current.status = status
        }
        
        try {
            storage.saveControlUnit(unit)
        } catch (e: StorageServiceException) {
            throw CommissioningException(e)
        }
    }
    
    /**
     * A unit without timetable entries is reported through onSkip and nothing is sent. Otherwise
     * the device's timetable is deleted first, and ManagerCallback receives the timetable and a
     * TaskDispatcher.
     */
    override fun pingDevice(
        activity: Activity,
        unit: ControlUnit,
        device: BLEDevice,
        callback: DefaultCallback
    ) {
        val timetable = unit.timetable
        if ((
                timetable == null) || timetable.timetableEntries.isEmpty()) {
            Logger.log(
                Logger.LogType.WARNING, "There is no timetable entry defined in control unit")
            callback.onSkip()
            return
        }

        val manager: BIOLUXCommunicationManager = managerFor(unit, device)
        
        manager.deleteTimetable(
            activity, ManagerCallback(
                timetable, TaskDispatcher(manager, activity, callback, 6), manager, activity
            )
        )
    }
    
    /**
     * Removes the node from the model by serial number. On success it stamps the time without
     * saving, saves once, then calls onStop. A missing node gives sensor_deleted. Any failure goes
     * to onError, and onStop is then not called.
     */
    fun deleteNode(
        context: Context,
        unit: ControlUnit,
        serialNumber: String,
        coverState: String,
        callback: DefaultCallback
    ) {
        val result = unit.deleteNode(serialNumber)
        if (!result) {
            callback.onError(
                CommissioningException(context.getString(R.string.sensor_deleted, coverState), null)
            )
        } else {
            try {
                updateModifiedTime(unit, false)
                storage.saveControlUnit(unit)
                callback.onStop()
            } catch (e: CommissioningException) {
                callback.onError(e)
            } catch (e: StorageServiceException) {
                callback.onError(CommissioningException(e))
            }
        }
    }
}
