/*
 * Routes asynchronous results from the control-unit communication layer to one of several
 * follow-up steps, chosen by an integer mode fixed at construction. Four untyped slots (first,
 * second, manager, listener) hold the objects each step needs, and onResult casts them back by
 * mode, so whoever sets a mode must store the matching types in the matching slots or a
 * ClassCastException follows. The firmware modes chain: a BLE version check builds the list of
 * pending updates and sends a firmware-list command whose reply lands in a new instance in
 * version-check mode, which prunes duplicate or faulty items before handing on to a dispatcher.
 * Other modes finish device-info parsing, sensor occupancy reads and timetable uploads, and any
 * unnamed mode resumes a binary transfer after a reconnect. onCancel reuses the same slots to
 * cancel a fragment animation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.commissioning.callbacks

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.os.CancellationSignal
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import app.api.FirmwareCommandApi
import app.api.FirmwareDownloadApi
import app.api.ZigbeeFirmwareApi
import app.callbacks.MultiCallback
import commands.CommandMessage
import app.result.Result2 as Result
import app.result.ResultCallback
import app.ui.base.TaskDispatcher
import app.ui.JsonUtils
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommissioningHelper
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BinaryTransferSession
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.ConfigurationLoadCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.TimetableEntryCallback
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.NodeStatus
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion
import com.renbevia.hcl.commissioning.data.models.firmware.Firmware
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareItem
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareType
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import com.renbevia.hcl.commissioning.data.models.firmware.LocallyStoredFirmwares
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.FirmwareUpdateCallback
import firmware.FirmwareInterceptor
import firmware.FirmwareUtils
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.Cache
import retrofit2.Retrofit
import api.gson.GsonConverterFactory
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Implements both a result callback and a cancellation listener, so one object can be handed to
 * either API; which entry point makes sense depends on what was stored in the slots.
 */
class ManagerCallback :
    ResultCallback<Any?, Any?>,
    CancellationSignal.OnCancelListener {

    /**
     * Picks the branch in onResult; 0, 1, 2 and 4 to 7 are named in the companion object, and
     * every other value, including 3, takes the reconnect branch.
     */
    val mode: Int
    /**
     * Per mode this holds the firmware uploader, the commissioning helper, the device id string,
     * the sensor, the timetable, the transfer session, or the view in onCancel.
     */
    val first: Any?
    val second: Any?
    val manager: Any?
    val listener: Any?

    // the mode selects which of the callbacks below this instance handles
    constructor(first: Any?, second: Any?, manager: Any?, listener: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.manager = manager
        this.listener = listener
    }

    /**
     * Version-check mode (2): the pending firmware list goes into second and the manager into
     * manager, which is where the FIRMWARE_VERSION_CHECK branch casts them from.
     */
    constructor(
        uploader: FirmwareUploader,
        blemanager: BIOLUXCommunicationManager,
        list: ArrayList<Firmware>?,
        l: FirmwareUploader.UploadListenerAdapter
    ) : this(uploader, list, blemanager, l, 2)

    /**
     * Device-info mode (5): the id goes into first and the context into second.
     */
    constructor(
        blemanager: BIOLUXCommunicationManager,
        id: String,
        context: Context,
        l: ResultCallback<*, *>
    ) : this(id, context, blemanager, l, 5)

    /**
     * Sensor mode (6): the listener is stored as a function and later called with a Result.
     */
    constructor(
        blemanager: BIOLUXCommunicationManager,
        context: Context,
        sensor: Sensor,
        l: (Nothing) -> Unit
    ) : this(sensor, context, blemanager, l, 6)

    /**
     * Timetable mode (7): the timetable goes into first and the context into second.
     */
    constructor(
        t: Timetable,
        l: ResultCallback<*, *>,
        blemanager: BIOLUXCommunicationManager,
        context: Context
    ) : this(t, context, blemanager, l, 7)

    /**
     * Modes 0, 1 and 4 have no dedicated constructor and must be built through the general one
     * with the slots filled as their branches expect.
     */
    companion object {
        private const val FIRMWARE_DOWNLOAD = 0
        private const val FIRMWARE_BLE_CHECK = 1
        private const val FIRMWARE_VERSION_CHECK = 2
        private const val NODE_COMMISSIONING = 4
        private const val DEVICE_INFO = 5
        private const val SENSOR_OCCUPANCY_STATUS = 6
        private const val TIMETABLE = 7
    }

    /**
     * The meaning of result depends on the mode; each branch either forwards to the next
     * asynchronous step or reports to its listener.
     */
    override fun onResult(result: Result<*, *>) {
        when (mode) {
            // A successful result is the list of firmware items already on the control unit; each
            // pending firmware that matches an item takes over its transferId.
            FIRMWARE_DOWNLOAD -> {
                val uploader = first as FirmwareUploader
                if (result.isSuccess()) {
                    val id = result.result as List<FirmwareItem>?
                    id?.let {
                        uploader.firmwareItems = it
                        uploader.pendingFirmwares.forEach {
                            val item = uploader.findMatchingItem(it)
                            if (item != null) {
                                it.transferId = item.transferId
                            }
                        }
                    }
                }
                // A failed item query does not stop the branch; the pending list is still
                // processed without transfer ids.
                val pendingFirmwares = uploader.pendingFirmwares
                val l = listener as FirmwareUploader.UploadListener
                if (pendingFirmwares != null) {
                    val context = second as Context
                    // Sums chunks of firmwares not yet on the control unit: two pending images of
                    // 40 and 60 chunks plus one already uploaded give 100, the total handed to the
                    // ProgressReporter.
                    var totalChunks = 0
                    for (firmware in pendingFirmwares) {
                        if (!firmware.isAlreadyUploadedToTheCU()) {
                            // A firmware with no loaded data is fetched here through a Retrofit
                            // client built on the spot, saved to its file and then reloaded from
                            // files.
                            if (firmware.data == null) {
                                l.onError()
                                // download the firmware now
                                val cache = FirmwareCache.getInstance()
                                val builder = Retrofit.Builder()
                                builder.baseUrl("https://appsbackend.example/hcl/")
                                Cache(File(context.getCacheDir(), "api-response-cache"), 10L * 1024 * 1024)
                                val clientBuilder = OkHttpClient.Builder()
                                val timeout = TimeUnit.SECONDS
                                // Write, read and connect timeouts are each 30 seconds.
                                clientBuilder.writeTimeout(30, timeout)
                                clientBuilder.readTimeout(30, timeout)
                                clientBuilder.connectTimeout(30, timeout)
                                clientBuilder.addInterceptor(FirmwareInterceptor(context))
                                builder.client(clientBuilder.build())
                                val gson = JsonUtils.getGson()
                                builder.addConverterFactory(GsonConverterFactory.create(gson))
                                val firmwareApi = builder.build().create(FirmwareCommandApi::class.java)

                                // The same builder is reused with a new base URL; each build()
                                // creates a separate Retrofit instance sharing the client and Gson
                                // converter set above.
                                builder.baseUrl("https://appsbackend.example/hcl/firmware/")
                                val downloadApi = builder.build().create(FirmwareDownloadApi::class.java)

                                builder.baseUrl("https://api.update.example/v1/zigbee/")
                                builder.build().create(ZigbeeFirmwareApi::class.java)
                                // The response body is written under firmware.fileName, and
                                // restoreFromFiles then reloads this firmware and the cached set
                                // from those files.
                                FirmwareUtils.saveResponseToFile(context, FirmwareUtils.getResponseBody(
                                    downloadApi.download(firmware.getUrlString())
                                ) as ResponseBody, firmware.fileName)
                                FirmwareCache.restoreFromFiles(context, listOf(firmware))
                                FirmwareCache.restoreFromFiles(context, cache.storedFirmwares.firmwares)
                            }
                            // Only firmwares that are not already on the control unit add to the
                            // chunk total.
                            totalChunks += firmware.numberOfChunks()
                        }
                    }
                    // The listener must also implement FirmwareUpdateCallback; otherwise this cast
                    // throws.
                    val updateCallback = l as FirmwareUpdateCallback
                    // Upload starts at index 0 of the pending list; progress goes through the
                    // reporter and completion through the MultiCallback, both reporting to the
                    // same callback.
                    uploader.uploadFirmwareAt(
                        context as Activity,
                        uploader.pendingFirmwares,
                        0,
                        manager as BIOLUXCommunicationManager,
                        ProgressReporter(uploader, totalChunks, updateCallback),
                        MultiCallback(uploader, 2, updateCallback)
                    )
                } else {
                    // With no pending list there is nothing to upload, so only the error is logged
                    // and the listener is told.
                    Logger.log(Logger.LogType.ERROR, "Failed to download firmware data.")
                    l.onStarted()
                }
            }

            // A successful result is the control unit's version reply, which becomes the unit's
            // stored firmware version before updates are looked up.
            FIRMWARE_BLE_CHECK -> {
                val uploader = first as FirmwareUploader
                val bleCheckSuccessful = result.isSuccess()
                val l = listener as FirmwareUploader.UploadListener
                if (bleCheckSuccessful) {
                    val firmwareVersion = result.result as BinaryTransferSession.FirmwareVersionResponse
                    val version = CUFirmwareVersion(
                        firmwareVersion.applicationVersion,
                        firmwareVersion.bleStackVersion,
                        firmwareVersion.zigbeeVersion
                    )
                    val controlUnit = second as ControlUnit
                    controlUnit.firmwareVersion = version
                    val cache = FirmwareCache.getInstance()
                    val storedFirmwares: LocallyStoredFirmwares? = cache.storedFirmwares
                    // Without cached firmwares the search runs over an empty list, so no update is
                    // found.
                    val firmwares: List<Firmware> = if (storedFirmwares != null && storedFirmwares.firmwares != null) {
                        cache.storedFirmwares.firmwares
                    } else {
                        ArrayList()
                    }
                    val updates = ArrayList<Firmware>()
                    // Each of the three control-unit components is checked against its own
                    // installed version, which requires both hardware and a version to be present.
                    if (controlUnit.hardware != null && controlUnit.firmwareVersion != null) {
                        val model = controlUnit.hardware.model
                        val cuFirmwareVersion = controlUnit.firmwareVersion
                        val manufacturer = controlUnit.hardware.manufacturer
                        val bleAppFirmware = FirmwareUploader.findFirmwareUpdate(
                            FirmwareType.BLUETOOTH_APP, manufacturer, model,
                            cuFirmwareVersion.bleAppVersion, firmwares
                        )
                        val zigbeeFirmware = FirmwareUploader.findFirmwareUpdate(
                            FirmwareType.ZIGBEE, manufacturer, model,
                            cuFirmwareVersion.zigbeeVersion, firmwares
                        )
                        val bleStackFirmware = FirmwareUploader.findFirmwareUpdate(
                            FirmwareType.BLUETOOTH_STACK, manufacturer, model,
                            cuFirmwareVersion.bleStackVersion, firmwares
                        )
                        // Updates are collected as BLE app, Zigbee, then BLE stack, before any
                        // node firmware.
                        if (bleAppFirmware != null) {
                            updates.add(bleAppFirmware)
                        }
                        if (zigbeeFirmware != null) {
                            updates.add(zigbeeFirmware)
                        }
                        if (bleStackFirmware != null) {
                            updates.add(bleStackFirmware)
                        }
                    }
                    // Nodes without hardware are skipped; a node image already listed is not added
                    // again, so three luminaires of one model on the same old version yield one
                    // entry.
                    if (controlUnit.nodes != null) {
                        for (node in controlUnit.nodes.all()) {
                            if (node.hardware == null) {
                                continue
                            }
                            val model = node.hardware.model
                            val manufacturer = node.hardware.manufacturer
                            val nodeFirmwareVersion = node.firmware
                            val nodeFirmware = FirmwareUploader.findFirmwareUpdate(
                                FirmwareType.NODE, manufacturer, model, nodeFirmwareVersion, firmwares
                            )
                            if (nodeFirmware != null && !updates.contains(nodeFirmware)) {
                                updates.add(nodeFirmware)
                            }
                        }
                    }
                    // Reversing turns app, Zigbee, stack, node into node, stack, Zigbee, app; an
                    // empty list becomes null for the next step.
                    val firmwareList = if (!updates.isEmpty()) {
                        Collections.reverse(updates)
                        updates
                    } else {
                        null
                    }
                    val bleManager = manager as BIOLUXCommunicationManager
                    // Without a secure session no command is sent and the listener is told the run
                    // finished with both flags false.
                    val session = bleManager.secureSession
                    if (session != null) {
                        // The next step is a new instance in version-check mode carrying the
                        // uploader, the update list and the listener, which must be an
                        // UploadListenerAdapter here.
                        val versionCheck = ManagerCallback(
                            uploader, bleManager, firmwareList,
                            l as FirmwareUploader.UploadListenerAdapter
                        )
                        // The firmware-list command takes no arguments; its reply reaches
                        // versionCheck through the CommandResultHandler.
                        val command = CommandMessage(CommandName.FIRMWARE_LIST, ArrayList<String>())
                        val commandCallback = CommandResultHandler(versionCheck, 13)
                        session.sendCommand(command, commandCallback)
                    } else {
                        l.onFinished(false, false)
                    }
                } else {
                    // A failed version read ends this branch with onStarted on the listener.
                    l.onStarted()
                }
            }

            // A successful result replaces the uploader's firmware items; on failure the items it
            // already held are checked instead.
            FIRMWARE_VERSION_CHECK -> {
                val uploader = first as FirmwareUploader
                val bleManager = manager as BIOLUXCommunicationManager
                val firmwares = second as ArrayList<Firmware>?
                val l = listener as FirmwareUploader.UploadListenerAdapter
                if (result.isSuccess()) {
                    val items = result.result as List<FirmwareItem>?
                    items?.let {
                        uploader.firmwareItems = it
                    }
                }
                // The dispatcher carries the run on once pruning is done, either at once or after
                // invalid items are deleted.
                val fcb = TaskDispatcher(uploader, firmwares, l, 1)
                // Holding the uploader's lock keeps this pruning of its shared item list from
                // interleaving with other code that locks the same uploader.
                synchronized(uploader) {
                    val items = uploader.firmwareItems
                    if (items != null && !items.isEmpty()) {
                        val invalidFirmwareItems = ArrayList<FirmwareItem>()
                        // create a unique list of firmware items based on type and version
                        val seenItems = ArrayList<String>()
                        // Removal goes through the iterator so the list can shrink while it is
                        // walked; the list must be mutable.
                        val itr = uploader.firmwareItems.iterator()
                        while (itr.hasNext()) {
                            val item = itr.next()
                            // The key joins type and version string, such as ZIGBEE-1.2.3; the
                            // first item with a key is kept and later ones are removed, and any
                            // item whose status needs image correction is removed even if it came
                            // first.
                            val key = item.type.toString() + "-" + item.version.getVersionString()
                            if (seenItems.contains(key) ||
                                item.status.needToCorrectImage()
                            ) {
                                invalidFirmwareItems.add(item)
                                itr.remove()
                            } else {
                                seenItems.add(key)
                            }
                        }
                        // With nothing invalid the dispatcher continues at once; otherwise the
                        // items are deleted on the control unit and the handler passes that reply
                        // to the dispatcher.
                        if (invalidFirmwareItems.isEmpty()) {
                            fcb.onResult(Result("OK", null))
                        } else {
                            Logger.log(Logger.LogType.DEBUG, "Number of invalid firmwares found: " + invalidFirmwareItems.size)
                            uploader.deleteFirmwares(bleManager, invalidFirmwareItems, CommandResultHandler(fcb, 1))
                        }
                    } else {
                        // An empty or missing item list needs no pruning.
                        fcb.onResult(Result("OK", null))
                    }
                }
            }

            // Here manager holds the ControlUnit and second an Activity; on success its nodes are
            // added one by one from index 0, collecting the commissioned ones.
            NODE_COMMISSIONING -> {
                val commissioner = first as BIOLUXCommissioningHelper
                val commissioningSuccessful = result.isSuccess()
                val l = listener as ResultCallback<*, *>
                if (commissioningSuccessful) {
                    val nodes = (manager as ControlUnit).nodes.all()
                    val commissionedNodes = ArrayList<Node>()
                    val nodesCallback = CommandResultHandler(l, 2)
                    commissioner.addNodes(second as Activity, nodes, 0, commissionedNodes, nodesCallback)
                } else {
                    // A failed commissioning step is reported as COMMISSIONING_FAILED without
                    // trying any node.
                    l.onResult(
                        Result(
                            null,
                            BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.COMMISSIONING_FAILED, 2131951758)
                        )
                    )
                }
            }

            // Three checks must pass: the send succeeded, the manager accepts the reply, and the
            // reply has at least 8 arguments.
            DEVICE_INFO -> {
                val id = first as String
                val context = second as Context
                val l = listener as ResultCallback<*, *>
                if (result.isSuccess()) {
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        val commandResult = result.result as CommandMessage?
                        if (commandResult != null && commandResult.arguments.size >= 8) {
                            val deviceService = DeviceService.getInstance(context)
                            val newNode: Node?
                            val args = commandResult.arguments
                            // Expected arguments are name, manufacturer, model, three hex bytes,
                            // firmware version, status and an optional room; this repeats the
                            // outer size check, so its null branch is not reached from here.
                            newNode = if (args.size >= 8) {
                                val manufacturer = args[1]
                                val model = args[2]
                                var bytes: List<Int?>?
                                try {
                                    // The three bytes are parsed as hex, so 1A gives 26; any
                                    // unparsable byte yields no node and the unexpected-response
                                    // error below.
                                    bytes = listOf(Integer.parseInt(args[3], 16), Integer.parseInt(args[4], 16), Integer.parseInt(args[5], 16))
                                } catch (e: NumberFormatException) {
                                    bytes = null
                                }
                                if (bytes == null) {
                                    null
                                } else {
                                    // Manufacturer and model are wrapped as HexInt and also used
                                    // to look up device details.
                                    val manufacturerHex = HexInt(manufacturer)
                                    val modelHex = HexInt(model)
                                    val hw = Hardware(modelHex, bytes.get(0)!!, bytes.get(1)!!, bytes.get(2)!!, manufacturerHex).apply {
                                        deviceDetails = deviceService.getDeviceDetail(manufacturerHex, modelHex)
                                    }
                                    val nodeName = args[0]
                                    // With exactly 8 arguments the room name is empty.
                                    val roomName = if (args.size > 8) args[8] else ""
                                    val firmwareVersion = FirmwareVersion.fromString(args[6])
                                    val nodeStatus = NodeStatus.forName(args[7])
                                    (if (hw.isSensor) Sensor(nodeName, roomName, hw) else Luminaire(nodeName, roomName, hw)).apply {
                                        zigbeeId = id
                                        firmware = firmwareVersion
                                        status = nodeStatus
                                    }
                                }
                            } else {
                                null
                            }
                            if (newNode != null) {
                                // Returning here keeps the success from falling into the error
                                // reports below.
                                l.onResult(Result(newNode, null))
                                return
                            }
                            // unexpected response...
                            l.onResult(
                                Result(
                                    null,
                                    BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.commissioning_error)
                                )
                            )
                            return
                        } // no device info response...
                    } // unexpected response...
                    // Reached when the manager rejects the reply or the reply is missing or
                    // shorter than 8 arguments.
                    l.onResult(
                        Result(
                            null,
                            BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.commissioning_error)
                        )
                    )
                    return
                }
                // Reached when the send itself failed.
                l.onResult(
                    Result(
                        null,
                        BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.commissioning_hardware_error)
                    )
                )
            }

            // The first step's result is a sensor configuration, passed into the occupancy read so
            // the listener gets both results wrapped in one success Result.
            SENSOR_OCCUPANCY_STATUS -> {
                val bm = manager as BIOLUXCommunicationManager
                val context = second as Context
                val sensor = first as Sensor
                val l = listener as (Result<*, *>) -> Unit
                if (result.isSuccess()) {
                    val config = result.result as SensorConfiguration?
                    bm.getSensorOccupancyStatus(
                        context, sensor,
                        ConfigurationLoadCallback(config, bm, context, sensor, { l(Result(it, null)) }, 1)
                    )
                } else {
                    // A failure is forwarded to the listener unchanged.
                    l(result)
                }
            }

            // Entries are uploaded only if the timetable was accepted with a true result.
            TIMETABLE -> {
                val t = first as Timetable
                val l = listener as ResultCallback<*, *>
                val bm = manager as BIOLUXCommunicationManager
                val context = second as Context
                if (result.isSuccess() && result.result as Boolean) {
                    // timetable accepted, now upload all timetable entries
                    for (i in t.timetableEntries.indices) {
                        // Every entry's request is issued in this loop without waiting for earlier
                        // replies, and each callback is given its index; with no entries nothing
                        // is sent and the listener is not called here.
                        bm.setTimetableEntry(context, t.timetableEntries.get(i), TimetableEntryCallback(i, t, bm, context, l))
                    }
                } else {
                    // A rejection reports false along with the original error.
                    l.onResult(Result(false, result.error))
                }
            }

            else -> {
                // In the reconnect branch, success resumes the upload with the next OTA chunk on
                // the session.
                val bt = first as BinaryTransferSession
                if (result.isSuccess()) {
                    val type = Logger.LogType.INFO
                    Logger.log(type, "Reconnected to Control Unit, continue firmware upload!")
                    val communicationManager = bt.session
                    Logger.log(type, "Continue sending binary data...")
                    communicationManager.sendNextOtaChunk()
                } else {
                    Logger.log(Logger.LogType.INFO, "Failed to reconnect to Control Unit!")
                    // On failure the reconnect is tried again; here manager must be a
                    // SideSheetStateListener and second an Activity.
                    bt.reconnectAndRetry(
                        second as Activity,
                        manager as SideSheetStateListener,
                        listener as ResultCallback<*, *>
                    )
                }
            }
        }
    }

    /**
     * Cancelling the fragment animation clears it from the view, ends the view transition on the
     * container and marks the special effect complete so the operation can finish.
     */
    override fun onCancel() {
        val simpleFragmentAnimator = second as DefaultSpecialEffectsController
        val animation = manager as DefaultSpecialEffectsController.AnimationInfo
        val fragment = listener as SpecialEffectsController.Operation
        val fragView = first as View
        fragView.clearAnimation()
        simpleFragmentAnimator.container.endViewTransition(fragView)
        animation.completeSpecialEffect()
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is on for
        // that tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animation from operation $fragment has been cancelled.")
        }
    }
}
