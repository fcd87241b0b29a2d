package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import app.callbacks.MultiCallback
import app.commissioning.SensorController
import app.commissioning.callbacks.FirmwareCheckAction
import app.commissioning.callbacks.FirmwareUploader
import app.common.BleManagerCache
import app.common.LanguagePreferences
import app.common.LocationPermissions
import app.common.NavigationHelper
import app.ui.DialogHelper
import app.ui.JsonUtils
import app.ui.base.CommissioningController
import app.ui2.postWithMinDelay
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BioluxBLEScanManager
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Device
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.NodeStatus
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsActivity
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsMode
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitSupplier
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode
import com.renbevia.hcl.commissioning.map.LocationSelectorActivity
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import util.CollectionUtils
import java.util.Timer
import java.util.TimerTask
import com.renbevia.hcl.commissioning.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * isCreating and skipDownload are fixed for the presenter's life and only steer startCommissioning
 * and initData. The superclass receives the control unit of the room as it is at construction.
 */
class RoomDetailsPresenter(
    @JvmField var room: Room,
    @JvmField val isCreating: Boolean,
    @JvmField val skipDownload: Boolean,

    view: CommissioningController.CommissioningCallback,
    context: Context
) : CommissioningController(view, room.getControlUnit()) {

    /** The regular screen's view; set when that screen built this presenter. */
    lateinit var view: IRoomDetailsView

    /** The more menu's view; set when the more menu built this presenter. */
    lateinit var roomView: RoomDetailsView

    /**
     * A callback that implements both interfaces fills both views. One that implements neither
     * leaves both lateinit views unset.
     */
    init {
        if (view is IRoomDetailsView) this.view = view
        if (view is RoomDetailsView) roomView = view
    }

    /** Builds the presenter for the more menu, which neither creates the room nor downloads. */
    constructor(view: RoomDetailsView, room: Room, context: Context) : this(room, false, true, view, context)
    
    /**
     * Each service is created on first .value access. The Lazy<*> fields are cast by the accessor
     * methods below, so a factory that yields another type fails with ClassCastException there,
     * not here.
     */
    @JvmField val deviceRepository: Lazy<*> = lazy(ServiceProviderFactory(context, 10))
    /**
     * This field is typed, unlike its neighbours, so applyTimetable can call storageService.value
     * directly without a cast.
     */
    @JvmField val storageService = lazy(ServiceProviderFactory(context, 11)) as Lazy<StorageService>
    @JvmField val commissioningService: Lazy<*> = lazy(ServiceProviderFactory(context, 12))
    @JvmField val firmwareUpdater: Lazy<*> = lazy(ControlUnitSupplier(2))
    @JvmField val analyticsService: Lazy<*> = lazy(ServiceProviderFactory(context, 13))
    
    /**
     * The countdown of a running node test. cancelCountdownTimer clears it, and stopCancellation
     * ends it early by calling its onFinish.
     */
    @JvmField var sessionTimer: CountDownTimer? = null
    /**
     * cancelCountdownTimer resets this flag whenever it drops the countdown.
     */
    @JvmField var timerRunning: Boolean = false
    /**
     * There is at most one poll timer, because startOccupiedStateTimer cancels the old one before
     * it schedules a new one.
     */
    @JvmField var occupiedStateTimer: Timer? = null
    /**
     * This flag is set when the firmware check reports onStarted. After that, refreshList skips
     * any further check for the rest of this presenter's life.
     */
    @JvmField var firmwareUpdatePostponed: Boolean = false
    /**
     * This flag is true while refreshList's firmware check runs. Each occupancy-poll tick reads it
     * and does nothing while it is set.
     */
    @JvmField var firmwareCheckInProgress: Boolean = false
    @JvmField val auxiliaryService: Lazy<*> = lazy(ServiceProviderFactory(context, 14))
    @JvmField val supportService: Lazy<*> = lazy(ServiceProviderFactory(context, 9))
    
    /**
     * The regular screen's view. Its list items call back through ItemListener.
     */
    interface IRoomDetailsView : CommissioningController.CommissioningCallback, RoomDetailsRegularRoomAdapter.ItemListener {
        fun onRoomDeleted()
        fun showLoading()
        fun hideLoading()
        fun showRefreshing()
        fun isFragmentActive(): Boolean
        fun showNodeError(node: Node)
        fun setEditable(editable: Boolean)
        fun setCommissioningState(commissioning: Boolean)
        fun getActivity(): Activity?
        fun hideProgress()
        fun showLoader(type: LoaderType)
        fun getFragment(): Fragment
        fun showContent()
        fun isNodeListEmpty(): Boolean
        fun showTitle(title: String)
        fun showErrorMessage(messageId: Int)
        // By default, hiding the loader is the same as hiding the progress.
        fun hideLoader() = hideProgress()
        fun updateTimestamp(timestamp: Long)
        fun showProgress()
        // By default this calls hasBleDevice, which closes any open dialog according to its own
        // comment.
        fun onTimerStopped() = hasBleDevice()
        fun showDuration(duration: Long)
        fun showLocation(location: Location)
        fun showEmptyState()
        fun showName(name: String)
        // By default this shows the location error string through showErrorMessage.
        fun showLocationError() = showErrorMessage(R.string.description_location_error)
        fun showProgressCount(count: Int, maxCount: Long)
        fun refreshList()
        fun openUri(uri: Uri)
        fun showDeleteDialog()
        fun openNode(node: Node)
        fun showPermissionError()
        /** Closes the dialog the screen shows, if any. */
        fun hasBleDevice()
        fun refreshMenu()
        fun refreshRoom()
        fun showHintDialog()
        /** Offers the update the firmware check found: now or later. */
        fun offerFirmwareUpdate()
    }

    /**
     * This returns true when the status is COMMISSIONING, or when the status is COMMISSIONED and
     * some node is still joining. It returns false when there is no control unit, because null is
     * never equal to an enum value. Example: COMMISSIONED with one joining node gives true.
     */
    fun isCommissioningInProgress(): Boolean {
        val controlUnit: ControlUnit? = room.getControlUnit()
        return controlUnit?.getStatus() == ControlUnitStatus.COMMISSIONING || (controlUnit?.getStatus() == ControlUnitStatus.COMMISSIONED && controlUnit?.hasAnyJoiningNodes() == true)
    }

    /**
     * A commissioned unit counts only while the shared static bleDevice is set. Without it, this
     * returns false.
     */
    fun isCommissionedAndConnected(): Boolean {
        val controlUnit: ControlUnit? = room.getControlUnit()
        return controlUnit?.getStatus() == ControlUnitStatus.COMMISSIONED && CommissioningController.bleDevice != null
    }

    /**
     * This check is narrower than isCommissioningInProgress: joining nodes on a COMMISSIONED unit
     * are ignored.
     */
    val isCommissioning: Boolean get() {
        return room.getControlUnit()?.getStatus() == ControlUnitStatus.COMMISSIONING
    }

    fun analytics(): AnalyticsService {
        return analyticsService.value as AnalyticsService
    }

    fun commissioning(): SensorController {
        return commissioningService.value as SensorController
    }

    fun devices(): DeviceService {
        return deviceRepository.value as DeviceService
    }

    /**
     * Returns the lazily created StorageService. updateLocation, deleteRoom, the firmware check
     * and onNodesChanged persist the control unit through it.
     */
    fun onRoomDeleted(): StorageService {
        return storageService.value as StorageService
    }

    /**
     * Without an activity, nothing happens. The BLE link is reset before navigating back to the
     * room list.
     */
    fun closeRoom() {
        val activity: Activity = view.getActivity() ?: return
        disconnectDevice()
        NavigationHelper.openRoomList(activity, true)
    }

    /**
     * A device whose hardware is a control unit opens the control unit details; any other device,
     * including one with no hardware, is opened as a node. A device with control-unit hardware
     * that is not a ControlUnit instance is ignored. Scanning stops before either screen opens.
     */
    fun openDeviceDetails(device: Device) {
        val controlUnit: ControlUnit?
        val hardware = device.getHardware()
        if (hardware != null && hardware.isCU() == true) {
            if (device !is ControlUnit) {
                return
            }
            stopScan()
            val fragment: Fragment = view.getFragment()
            val context: Context? = NavigationHelper.getContext(fragment)
            if (context != null) {
                val intent: Intent = Intent(context, ControlUnitDetailsActivity::class.java)
                // The control unit is passed to the details screen as JSON, together with the
                // editable mode.
                intent.putExtra("controlUnit", JsonUtils.getInstance().toJson(device))
                intent.putExtra("controlUnitDetailMode", ControlUnitDetailsMode.EDITABLE)
                // Request code 4 identifies this screen's result when it returns to the fragment.
                NavigationHelper.startForResult(intent, fragment, 2130772021, 4)
            }
        } else {
            controlUnit = room.getControlUnit()
            if (controlUnit == null) {
                return
            }
            if (device !is Node) {
                return
            }
            stopScan()
            // Opening node details needs the room's control unit as well as the node.
            NavigationHelper.openNodeDetails(view.getFragment(), controlUnit, device, NodeDetailsMode.EDITABLE)
        }
    }

    /**
     * This goes on only for the COMMISSIONING status with a connected device. A COMMISSIONED unit
     * with joining nodes does not pass this check.
     */
    fun resumeCommissioning() {
        if (room.getControlUnit()?.getStatus() == ControlUnitStatus.COMMISSIONING && CommissioningController.bleDevice != null) {
            checkNodesState()
        }
    }

    /**
     * The message is chosen in order: a fixed string for the invalid-characters-in-room-name error
     * code, then the exception's own message, then a fixed fallback when that message is null or
     * empty.
     */
    fun showCommissioningError(exception: CommissioningException) {
        val activity: Context = view.getActivity() ?: return
        var msg: String? = exception.message
        if (exception.getCommunicationError()?.errorCode == BIOLUXCommunicationError.ErrorCode.INVALID_CHARACTERS_IN_ROOM_NAME) {
            msg = activity.getString(2131951799)
        } else if (msg.isNullOrEmpty()) {
            msg = activity.getString(2131951658)
        }
        val message: String = msg ?: return
        // The dialog is posted to the UI thread, and the activity is read again there because it
        // may have gone in the meantime.
        view.getFragment().runOnUiThreadSafe {
            view.getActivity()?.let { DialogHelper.showMessageDialog(it, message, null) }
        }
    }

    fun openLocationSelector() {
        val activity: Activity = view.getActivity() ?: return
        val intent: Intent = Intent(activity, LocationSelectorActivity::class.java)
        // Request code 12 brings the chosen location back to the fragment.
        view.getFragment().startActivityForResult(intent, 12)
    }

    /**
     * A missing control unit and a missing location both log the same line and show the same
     * location error.
     */
    fun updateLocation(location: Location?) {
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit == null) {
            Logger.log(Logger.LogType.ERROR, "Failed to update location in control unit.")
            view.showLocationError()
            return
        }
        if (location == null) {
            Logger.log(Logger.LogType.ERROR, "Failed to update location in control unit.")
            view.showLocationError()
            return
        }
        controlUnit.setLocation(location)
        // The upload starts only after the save succeeds; a storage failure shows an error and
        // skips it.
        try {
            onRoomDeleted().saveControlUnit(controlUnit)
            uploadControlUnitData()
        } catch (e: StorageServiceException) {
            Logger.print(Logger.LogType.ERROR, "Failed to store control unit.")
            view.showErrorMessage(2131951908)
        }

    }

    /**
     * The path depends on the status. UNCOMMISSIONED resets the device with a
     * CommissioningResultCallback. COMMISSIONED only logs. Any other status either resumes the
     * node checks, when nodes are joining, or calls commissionNewNodes.
     */
    fun uploadControlUnitData() {
        val activity: Activity = view.getActivity() ?: return
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit == null) {
            Logger.log(Logger.LogType.ERROR, "Room or control unit is not available at data upload.")
            return
        }
        val bleDevice: BLEDevice? = CommissioningController.bleDevice
        if (bleDevice == null) {
            Logger.log(Logger.LogType.ERROR, "BleDevice is not available at data upload.")
            return
        }
        if (controlUnit.getStatus() != ControlUnitStatus.UNCOMMISSIONED) {
            Logger.log(Logger.LogType.DEBUG, "Room or control unit is already in " + controlUnit.getStatus() + " state.")
            if (controlUnit.getStatus() != ControlUnitStatus.COMMISSIONED) {
                if (controlUnit.hasAnyJoiningNodes()) {
                    Logger.log(Logger.LogType.DEBUG, "Joining nodes are found. Try to read state of nodes...")
                    resumeCommissioning()
                } else {
                    Logger.log(Logger.LogType.DEBUG, "Joining nodes are not found. Try to upload new nodes...")
                    commissionNewNodes()
                }
            }
        } else {
            // The commission loader and progress stay up until the result callback handles the
            // reset.
            view.showLoader(LoaderType.COMMISSION)
            view.showProgress()
            val service: SensorController = commissioning()
            service.resetDevice(activity, controlUnit, bleDevice, CommissioningResultCallback(this, controlUnit))
        }
    }

    /**
     * This needs a COMMISSIONED unit and a connected device. It looks for the first node that is
     * NOT_COMMISSIONED or NOT_PRESENT_ON_CU and returns after handling it, so at most one sync
     * starts per call however many nodes are pending. Example: three new nodes still lead to a
     * single syncStatus call.
     */
    fun commissionNewNodes() {
        var controlUnit: ControlUnit?
        val activity: Activity = view.getActivity() ?: return
        controlUnit = room.getControlUnit()
        if (controlUnit == null || CommissioningController.bleDevice == null || controlUnit.getStatus() != ControlUnitStatus.COMMISSIONED) {
            return
        }
        val all: List<Node>? = controlUnit.getNodes()?.all()
        if (all != null) {
            for (node in all) {
                if (node.getStatus() == NodeStatus.NOT_COMMISSIONED || node.getStatus() == NodeStatus.NOT_PRESENT_ON_CU) {
                    try {
                        // If switching the status to COMMISSIONING fails, that is only logged, and
                        // the sync below still starts.
                        commissioning().applyStatus(controlUnit, ControlUnitStatus.COMMISSIONING)
                        view.hideLoader()
                    } catch (e: CommissioningException) {
                        Logger.print(Logger.LogType.ERROR, "Failed to update control unit state to commissioned.")
                    }

                    // The current loader is hidden and replaced by the add-node loader for the
                    // sync.
                    view.showLoader(LoaderType.ADD_NODE)
                    commissioning().syncStatus(activity, controlUnit, object : SensorController.DefaultCallback() {

                        override fun onEnd() {
                            // The analytics event reads the room's control unit again when the
                            // sync ends.
                            analytics().trackCommissioned(room.getControlUnit())
                            view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(this@RoomDetailsPresenter, 10))
                        }
                        override fun onError(exception: CommissioningException) {
                            super.onError(exception)
                            // Errors are shown on the UI thread, because the callback may arrive
                            // on another thread.
                            view.getFragment().runOnUiThreadSafe {
                                showCommissioningError(exception)
                            }
                        }
                    })
                    return
                }
            }
        }
        // This is also reached when the unit has no nodes at all.
        Logger.log(Logger.LogType.INFO, "No uncommissioned node was found.")
    }

    companion object {
        @JvmStatic
        fun isDeviceReady(): Boolean {
            // Both checks are static, so the answer does not depend on any one presenter.
            return CommissioningController.isDeviceReachable() && CommissioningController.isCommissioned()
        }

        @JvmStatic
        fun isCommissioned(controlUnit: ControlUnit): Boolean {
            if (controlUnit.getNodes().isEmpty()) {
                return true
            }
            if (controlUnit.getNodes().lights.all { luminaire -> luminaire.getStatus() == NodeStatus.COMMISSIONED }) {
                return controlUnit.getNodes().sensors.all { sensor -> sensor.getStatus() == NodeStatus.COMMISSIONED }
            }
            return false
        }
    }

    /**
     * Nodes are listed from the unit only when its status is not COMMISSIONED or some node is
     * still joining. Without an activity or a connected device, nothing happens. Without a
     * communication manager, the listing is skipped.
     */
    fun checkNodesState() {
        val activity: Activity = view.getActivity() ?: return
        if (CommissioningController.bleDevice == null) {
            return
        }
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit != null) {
            if (controlUnit.getStatus() == ControlUnitStatus.UNCOMMISSIONED) {
                Logger.log(Logger.LogType.INFO, "Device not yet commissioned. No need to check nodes...")
            } else if (controlUnit.getStatus() != ControlUnitStatus.COMMISSIONED || controlUnit.hasAnyJoiningNodes()) {
                val communicationManager: BIOLUXCommunicationManager? = CommissioningController.communicationManager
                communicationManager?.listNodes(activity, MultiCallback(controlUnit, 16, this))
            } else {
                Logger.log(Logger.LogType.DEBUG, "All of the nodes are commissioned. No need to check state here.")
            }
        }
    }

    /**
     * This starts a firmware check on a connected unit. It skips the check while an update runs,
     * after the user postponed, or when there is no communication manager. The flag it sets pauses
     * the occupancy poll.
     */
    fun refreshList() {
        val activity: Activity = view.getActivity() ?: return
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit != null) {
            if (CommissioningController.hasBleDevice()) {
                if (controlUnit.isFirmwareUpdateInProgress()) {
                    return
                }
                if (firmwareUpdatePostponed) {
                    Logger.log(Logger.LogType.DEBUG, "User postponed firmware update. No need to check it again in this session.")
                    return
                }
                val manager = CommissioningController.communicationManager ?: return
                view.showLoader(LoaderType.CHECK_FIRMWARE)
                firmwareCheckInProgress = true
                // The start time lets postWithMinDelay keep the loader up for a minimum time even
                // when the check answers quickly.
                val startMillis: Long = System.currentTimeMillis()
                val firmwareChecker: FirmwareUploader = firmwareUpdater.value as FirmwareUploader
                val closeOnSuccessCallback = object : FirmwareUploader.UploadListenerAdapter() {

                    // The unit is saved and the flag cleared first. On the UI thread, the list is
                    // refreshed when the check succeeded or was forced, and an update is offered
                    // only when it succeeded.
                    override fun onFinished(success: Boolean, forced: Boolean) {
                        onRoomDeleted().saveControlUnit(controlUnit)
                        firmwareCheckInProgress = false
                        view.getFragment().postWithMinDelay(startMillis, Runnable {
                            view.hideLoader()
                            if (success || forced) {
                                view.refreshList()
                            }
                            if (success) view.offerFirmwareUpdate()
                        })
                    }

                    // The check is recorded as postponed, so later refreshList calls return early.
                    override fun onStarted()  {
                        firmwareCheckInProgress = false
                        view.getFragment().postWithMinDelay(startMillis, Runnable {
                            firmwareUpdatePostponed = true
                            view.hideLoader()
                            firmwareCheckInProgress = false
                        })
                    }
                }
                // The lock is the shared uploader instance, so only one secure connection for a
                // check is started at a time.
                synchronized(firmwareChecker) {
                    manager.startSecureConnection(activity, FirmwareCheckAction(firmwareChecker, controlUnit, manager, closeOnSuccessCallback, 1))
                }

            }
        }
    }

    /**
     * Synchronized on the presenter, so two disconnects do not interleave.
     */
    @Synchronized
    fun disconnectDevice() {
        var communicationManager: BIOLUXCommunicationManager? = null
        stopScan()
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit != null) {
            val device: BLEDevice? = CommissioningController.bleDevice
            if (device != null) {
                // The cached manager for the device is preferred, and one is created when none is
                // cached. Resetting it then handles the link.
                communicationManager = BleManagerCache.getManager(device) ?: BleManagerCache.getOrCreateManager(controlUnit, device)
            }
        }
        if (communicationManager != null) {
            communicationManager.reset()
        } else {
            // This is reached without a control unit or without a device; in the latter case,
            // nothing is disconnected.
            CommissioningController.bleDevice?.disconnect()
        }
        // The controller's own state is reset after the link is dropped.
        reset()
    }

    /**
     * The configuration is downloaded only for a COMMISSIONED unit with an activity. The loader is
     * shown before the device check.
     */
    fun downloadConfiguration() {
        val activity: Activity? = view.getActivity()
        if (activity == null) {
            return
        }
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit == null) {
            return
        }
        if (controlUnit.getStatus() != ControlUnitStatus.COMMISSIONED) {
            Logger.log(Logger.LogType.INFO, "Control unit is not commissioned, no need to download configuration.")
            return
        }
        view.showLoader(LoaderType.DOWNLOAD_CU_INFO)
        val bleDevice: BLEDevice? = CommissioningController.bleDevice
        if (bleDevice != null) {
            commissioning().addDevice(activity, controlUnit, bleDevice, object : SensorController.DefaultCallback() {

                // On the UI thread, the view's list is refreshed first and then the firmware check
                // runs.
                override fun onStart() {
                    view.getFragment().runOnUiThreadSafe {
                        view.refreshList()
                        refreshList()
                    }
                }
                override fun onError(exception: CommissioningException) {
                    super.onError(exception)
                    val currentBleDevice: BLEDevice? = CommissioningController.bleDevice
                    // A device whose GATT link is gone is forgotten everywhere, so later calls see
                    // no device. The cached manager is removed under the device captured when the
                    // download began.
                    if (currentBleDevice != null && !currentBleDevice.gattConnection.isConnected()) {
                        BleManagerCache.removeManager(bleDevice)
                        CommissioningController.bleDevice = null
                        CommissioningController.communicationManager = null
                    }
                    view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(this@RoomDetailsPresenter, 5))
                }

            })
        }
    }

    /**
     * The control unit is saved on every call that has an activity and a unit, even for archived
     * rooms, which stop right after the save.
     */
    fun initData(force: Boolean) {
        val activity: Activity? = view.getActivity()
        if (activity == null) {
            return
        }
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit == null) {
            return
        }
        devices().saveControlUnit(controlUnit)
        if (room.isArchived()) {
            return
        }
        // For a commissioned, connected unit: when force and skipDownload are both false, the
        // configuration is downloaded; when only skipDownload is true, the firmware check runs;
        // when force is true, nothing happens.
        if (isCommissionedAndConnected()) {
            if (force || skipDownload) {
                if (!force && skipDownload) {
                    refreshList()
                }
            } else {
                downloadConfiguration()
            }
        } else if (CommissioningController.bleDevice != null && !force) {
            if (isCommissioningInProgress()) {
                refreshList()
                resumeCommissioning()
            } else if (LocationPermissions.hasLocationPermission(activity)) {
                val activity2: Activity? = view.getActivity()
                if (activity2 != null) {
                    // The location is fetched only when the permission is already granted; mode 2
                    // of the handler receives it.
                    LocationPermissions.fetchLastLocation(activity2, RoomDetailsActionHandler(this, 2))
                }
            } else {
                view.showPermissionError()
            }
        }
    }

    /**
     * This needs a control unit and a room in range. A COMMISSIONED unit of a room still being
     * created is left alone.
     */
    fun startCommissioning() {
        val activity: Activity? = view.getActivity()
        if (activity == null) {
            return
        }
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit == null || !room.isInRange()) {
            return
        }
        if (isCommissioningInProgress()) {
            Logger.log(Logger.LogType.INFO, "Commissioning already in progress, don't need to start it again")
            refreshList()
            resumeCommissioning()
        } else if (controlUnit.getStatus() == ControlUnitStatus.UNCOMMISSIONED) {
            if (LocationPermissions.hasLocationPermission(activity)) {
                val activity2: Activity? = view.getActivity()
                if (activity2 != null) {
                    LocationPermissions.fetchLastLocation(activity2, RoomDetailsActionHandler(this, 2))
                }
            } else {
                view.showPermissionError()
            }
        } else if (controlUnit.getStatus() == ControlUnitStatus.COMMISSIONED && !isCreating && !skipDownload) {
            downloadConfiguration()
        } else if (controlUnit.getStatus() == ControlUnitStatus.COMMISSIONED && !isCreating && skipDownload) {
            refreshList()
        }
    }

    /**
     * With Bluetooth off, an error is shown and the node stays. A node with a Zigbee id is removed
     * from the unit over BLE. A node without one is removed only from the local list, and only
     * while no commissioning is in progress.
     */
    fun removeNode(node: Node) {
        var isSensor: Boolean? = null
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit == null) {
            Logger.log(Logger.LogType.ERROR, "Control unit is required when deleting a node")
            return
        }
        val activity: Activity = view.getActivity() ?: return
        if (!BioluxBLEScanManager.isBluetoothEnabled()) {
            view.hideLoader()
            view.showErrorMessage(2131951890)
            return
        }
        val zigbeeId: String? = node.getZigbeeId()
        if (!zigbeeId.isNullOrEmpty()) {
            // This is the list's entry that equals the node, kept so that a failure can mark that
            // entry.
            val node2: Node? = controlUnit.getNodes().all().firstOrNull { existingNode -> existingNode == node }
            controlUnit.getNodes().all().size
            view.showLoader(LoaderType.REMOVE_NODE)
            val service: SensorController = commissioning()
            val hardware = node.getHardware()
            if (hardware != null) {
                isSensor = hardware.isSensor()
            }
            // The hardware's sensor flag tells the unit what kind of node to remove. It stays null
            // when the node has no hardware.
            service.updateUnit( activity, controlUnit, zigbeeId, isSensor, object : SensorController.DefaultCallback() {
                    
                override fun onStop() {
                    val str: Activity? = view.getActivity()
                    if (str == null) {
                        return
                    }
                    // The analytics event uses "unknown" when the control unit or its name is
                    // gone.
                    val an: String = room.getControlUnit()?.getName() ?: "unknown"
                    analytics().trackNodeRemoved(an, node)
                    view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(this@RoomDetailsPresenter, 4))
                }

                override fun onError(exception: CommissioningException) {
                    super.onError(exception)
                    // If no equal entry existed, the node is added back; otherwise the existing
                    // entry is marked ERROR and shown as failed.
                    if (node2 == null) {
                        room.getControlUnit()?.getNodes()?.add(node)
                    } else {
                        node2.setStatus(NodeStatus.ERROR)
                    }
                    view.getFragment().runOnUiThreadSafe {
                        view.showNodeError(node)
                        showCommissioningError(exception)
                    }
                }
                
            })
            // This path returns early, so the loader stays up until handler mode 4 or the error
            // path runs.
            return
        } else if (!isCommissioningInProgress()) {
            val removedNode: Boolean = controlUnit.getNodes().remove(node)
            if (removedNode) {
                try {
                    // After a local removal, the modification time is updated. If every remaining
                    // node is commissioned, the unit becomes COMMISSIONED. Example: removing the
                    // only uncommissioned light leaves a fully commissioned unit.
                    commissioning().updateModifiedTime(controlUnit, true)
                    if (isCommissioned(controlUnit)) {
                        commissioning().applyStatus(controlUnit, ControlUnitStatus.COMMISSIONED)
                    }
                } catch (exception: CommissioningException) {
                    Logger.print(Logger.LogType.ERROR, "Failed to update last modification time of Control Unit")
                }

            }
        } else {
            Logger.log(Logger.LogType.ERROR, "Node cannot be removed, because commissioning in progress!")
        }
        view.hideLoader()
    }

    /**
     * The unit is deleted by its MAC. On success, the room closes and the link is reset; on
     * failure, a dialog shows the cause when the exception has a message. A room without a control
     * unit is left as it is.
     */
    fun deleteRoom() {
        val activity: Activity = view.getActivity() ?: return
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit != null) {
            try {
                onRoomDeleted().deleteControlUnit(controlUnit.getMac())
                closeRoom()
                return
            } catch (exception: StorageServiceException) {
                Logger.print(Logger.LogType.ERROR, "Failed to delete room.")
                val message = if (exception.message != null) CollectionUtils.messageWithCause(
                    2131951893,
                    exception
                ) else CollectionUtils.message(2131951892)
                DialogHelper.showMessageDialog(activity, message, null)
                return
            }
        }
    }

    /**
     * Any earlier timer is cancelled first. No timer starts when the unit's sensor list is empty,
     * but a missing control unit still gets a timer, whose ticks return at once.
     */
    fun startOccupiedStateTimer() {
        occupiedStateTimer?.cancel()
        occupiedStateTimer = null
        val sensors = room.getControlUnit()?.getNodes()?.sensors
        if (sensors != null && sensors.isEmpty()) {
            Logger.log(Logger.LogType.WARNING, "There is no sensor attached to Control Unit. No need to check occupied state.")
            return
        }

        val timerTask: TimerTask = object : TimerTask() {
            // This runs on the timer's thread. It skips the tick during a firmware check, factory
            // reset or firmware update, and without a device, an activity, or a commissioned and
            // connected unit.
            override fun run() {
                val controlUnit: ControlUnit? = room.getControlUnit()
                if (controlUnit == null) {
                    return
                }
                if (firmwareCheckInProgress) {
                    Logger.log(Logger.LogType.INFO, "Firmware check is in progress, skip getting sensor occupied state.")
                    return
                }
                if (controlUnit.isFactoryResetRequested()) {
                    Logger.log(Logger.LogType.INFO, "Factory reset is in progress, skip getting sensor occupied state.")
                } else if (controlUnit.isFirmwareUpdateInProgress()) {
                    Logger.log(Logger.LogType.WARNING, "Firmware upgrade is in progress, skip getting sensor occupied state.")
                } else {
                    val connectedDevice: BLEDevice? = CommissioningController.bleDevice
                    if (connectedDevice == null) {
                        return
                    }
                    val activity: Activity? = view.getActivity()
                    if (activity == null) {
                        return
                    }
                    if (isCommissionedAndConnected()) {
                        Logger.log(Logger.LogType.WARNING, "Checking sensor occupied state.")
                        commissioning().identifyDevice(activity, controlUnit, connectedDevice, object : (Boolean) -> Unit {
                            override fun invoke(occupied: Boolean) {
                                // Only an occupied answer refreshes the list, on the UI thread.
                                if (occupied) {
                                    view.getFragment().runOnUiThreadSafe {
                                        view.refreshList()
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
        val timer: Timer = CollectionUtils.newTimer("Sensor occupied state timer")
        // The first tick comes after 3000 ms and then one tick every 3000 ms, at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 3000, 3000)
        occupiedStateTimer = timer
    }

    /**
     * Synchronized with disconnectDevice on the presenter. It does nothing to the unit itself: it
     * only drops the countdown and tells the view.
     */
    @Synchronized
    fun cancelCountdownTimer() {
        sessionTimer?.cancel()
        sessionTimer = null
        timerRunning = false
        view.onTimerStopped()
    }

    fun postViewUpdate() {
        // This posts the same handler mode 0 that onBackupClicked posts.
        view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(this, 0))
    }

    /**
     * The items come in this order: control unit header, control unit item, then a header and
     * items for lights and for sensors, each only when non-empty. Example: two lights and no
     * sensors give five items. Without a control unit, the list is empty.
     */
    fun getRoomItems(): ArrayList<RoomDetailsListItem> {
        val array: ArrayList<RoomDetailsListItem> = ArrayList()
        val controlUnit: ControlUnit? = room.getControlUnit()
        if (controlUnit != null) {
            // Sequence numbers are filled before the items are built, so each item can show them.
            controlUnit.fillNodesWithSequenceNumbers()
            array.add(RoomDetailsListItem.HeaderItem(RoomDetailsCreateRoomAttributeHeader.CONTROL_UNIT))
            array.add(
                RoomDetailsListItem.ControlUnitItem(view,controlUnit, CommissioningController.hasBleDevice())
            )
            if (controlUnit.getNodes().lights != null && controlUnit.getNodes().lights.isNotEmpty()
            ) {
                array.add(RoomDetailsListItem.HeaderItem(RoomDetailsCreateRoomAttributeHeader.LUMINAIRES))
                for (luminaire in controlUnit.getNodes().lights) {
                    array.add(RoomDetailsListItem.LuminaireItem(view ,luminaire, controlUnit))
                }
            }
            if (controlUnit.getNodes().sensors != null && controlUnit.getNodes().sensors.isNotEmpty()
            ) {
                array.add(RoomDetailsListItem.HeaderItem(RoomDetailsCreateRoomAttributeHeader.SENSORS))
                for (sensor in controlUnit.getNodes().sensors) {
                    array.add(RoomDetailsListItem.SensorItem(view ,sensor, controlUnit))
                }
            }
        }
        return array
    }

    // The more menu's half of this presenter (timetable, demo and backup).

    val deviceService = lazy { DeviceService.getInstance(context) }
    /**
     * SensorController.getInstance is called only on first use.
     */
    val sensorController = lazy { SensorController.getInstance(context) }
    // Rooms are kept by StorageService and BLE links by BleManagerCache.
    val bleService = lazy { BleManagerCache }
    /**
     * StorageService.getInstance is called only on first use.
     */
    val roomService = lazy { StorageService.getInstance(context) }

    val firmwareUploader = lazy { FirmwareUploader() }

    /**
     * This works on the controller's control unit, not on room.getControlUnit(). A null timetable
     * becomes a new one named "Timetable". An uncommissioned unit is only stored locally, and the
     * callback runs after the save. Otherwise the timetable is sent to the unit with the more
     * menu's loader.
     */
    fun applyTimetable(
        timetable: Timetable?,
        callback: (ControlUnit) -> Unit
    ) {
        val controlUnit = controlUnit ?: return

        if (controlUnit.status == ControlUnitStatus.UNCOMMISSIONED) {
            controlUnit.timetable = timetable ?: Timetable("Timetable")
            @Suppress("TooGenericExceptionCaught")
            try {
                storageService.value.saveControlUnit(controlUnit)
                // The callback runs only when the save succeeded.
                callback(controlUnit)
            } catch (exception: StorageServiceException) {
                Logger.log(Logger.LogType.ERROR, "Failed to save control unit with new timetable.")
                // A failed save closes the screen via finishSafely, launched on the main
                // dispatcher.
                MainScope().launch {
                    finishSafely()
                }
            }
        } else {
            roomView.showLoader(LoaderType.UPDATE_TIMETABLE)
            val tmp = timetable ?: Timetable("Timetable")
            val onAddTimetableCallback =
                TimetableSaveCallback(this, controlUnit, callback)
            val activity = roomView.getActivity()
            if (activity == null) {
                // Without an activity or a device, the save callback receives failure with the
                // timetable error string, and nothing is sent.
                onAddTimetableCallback(false, R.string.on_timetable_error)
            } else {
                val bleDevice = bleDevice
                if (bleDevice == null) {
                    onAddTimetableCallback(false, R.string.on_timetable_error)
                } else {
                    // The timetable is assigned to the unit only on the path that sends it to the
                    // device.
                    controlUnit.timetable = tmp
                    sensorController.value.pingDevice(
                        activity,
                        controlUnit,
                        bleDevice,
                        TimetableCommissioningCallback(onAddTimetableCallback, controlUnit)
                    )
                }
            }
        }
    }

    /**
     * Whether this device may run demo mode: the flag isDemoModeAuthorized in the app's
     * preferences, false unless it was set.
     */
    fun isDemoMode(): Boolean {
        val preferences = (auxiliaryService.value as LanguagePreferences).preferences
        return preferences.getBoolean("isDemoModeAuthorized", false)
    }

    /** A backup needs the control unit to be connected. */
    fun showBleNotConnected() {
        roomView.showMessageResId(R.string.error_message_device_not_connected)
    }

    /** Runs one step of the more menu's work, such as saving the room. */
    fun execute(step: StepCallback) {
        // The step runs at once, on the caller's thread.
        step.run()
    }

    /** The more menu's view. */
    interface RoomDetailsView : CommissioningController.CommissioningCallback {
        val fragment: Fragment
        open fun getActivity(): Activity?
        fun showMessage(message: String?)
        fun showMessageResId(resId: Int)
        fun showLoader(loaderType: LoaderType)
        fun hideLoader()
        fun onRoomUpdated()
        fun refreshViews()
        fun onDemoModeCheck(): Boolean
        fun goBack()
        fun sendBackupEmail(logUri: Uri?)
        fun isLoaderShown(): Boolean
    }

    fun finishSafely() {
        // This needs roomView to be set, so it only works from the more menu. It posts mode 2 of
        // RoomDetailsCreateRoomCallback to the UI thread.
        roomView.fragment.runOnUiThreadSafe(
            RoomDetailsCreateRoomCallback(2, this)
        )
    }

    // What the regular room screen asks of its presenter.

    @JvmField val backupService: Lazy<*> = lazy(ServiceProviderFactory(context, 7))

    /** The backup warning is shown once per presenter, when leaving a commissioned room. */
    var backupWarningAlreadyPresented: Boolean = false

    fun setBackupWarningAsPresented() {
        // Once set, this flag stays true for the presenter's life.
        backupWarningAlreadyPresented = true
    }

    /**
     * This is the same lazily created service that analytics() returns.
     */
    fun getAnalyticsService(): AnalyticsService = analytics()

    /**
     * This is the same lazily created service that commissioning() returns.
     */
    fun getCommissioningService(): SensorController = commissioning()

    /**
     * When no timer is running, this does nothing. startOccupiedStateTimer can start a new one
     * later.
     */
    fun stopOccupiedStateTimer() {
        occupiedStateTimer?.cancel()
        occupiedStateTimer = null
    }

    /** Asks the view to confirm deleting the room; deleteRoom runs on confirmation. */
    fun showDeleteDialog() {
        view.showDeleteDialog()
    }

    /** Deletes the control unit from this device only, and with it the room. */
    fun deleteControlUnit() {
        // On success, deleteRoom also closes the room and resets the BLE link.
        deleteRoom()
    }

    /**
     * Resets the control unit to its factory state, then deletes the room (RoomDetailsDeferredTask
     * 0 and ConnectionCallback); a failure is shown as a failed factory reset.
     */
    fun factoryReset() {
        RoomDetailsDeferredTask(0, this).run()
    }

    /** Cancels the commissioning of the nodes that have not joined yet, by removing them. */
    fun cancel() {
        // The countdown is stopped before any node is removed.
        cancelCountdownTimer()
        val nodes: List<Node> = room.getControlUnit()?.getNodes()?.all() ?: return
        // Each node that is not COMMISSIONED goes through removeNode. Nodes with a Zigbee id each
        // start their own BLE removal.
        nodes.filter { node -> node.getStatus() != NodeStatus.COMMISSIONED }.forEach { node -> removeNode(node) }
    }

    /** Leaves the room screen. */
    fun exit() {
        closeRoom()
    }

    /** Reads the location when the permission is granted, otherwise asks for it (request code 2). */
    fun checkLocationPermission() {
        val activity: Activity = view.getActivity() ?: return
        if (LocationPermissions.hasLocationPermission(activity)) {
            LocationPermissions.fetchLastLocation(activity, RoomDetailsActionHandler(this, 2))
        } else {
            LocationPermissions.requestLocationPermissionFromFragment(view.getFragment())
        }
    }

    /** Shows the nodes again and reads their state from the control unit. */
    fun showNodes() {
        view.refreshList()
        checkNodesState()
    }

    /** The user confirmed the location shown: the control unit is commissioned with it. */
    fun confirmLocation() {
        uploadControlUnitData()
    }

    /** Takes over the room a details screen or the scanner returned as JSON; its new nodes are commissioned. */
    fun associateNode(roomJson: String?) {
        // Null or unparsable JSON leaves the room unchanged. Otherwise the whole room is replaced,
        // then saved and its next pending node commissioned.
        val updatedRoom: Room = JsonUtils.parseRoom(roomJson) ?: return
        room = updatedRoom
        view.refreshList()
        onNodesChanged()
    }

    /** Drops the node a details screen deleted (given as JSON) from the list. */
    fun deleteNode(nodeJson: String?) {
        val node: Node = JsonUtils.parseNode(nodeJson) ?: return
        // Removal matches by equality and touches only the in-memory list.
        room.getControlUnit()?.getNodes()?.remove(node)
        view.refreshList()
    }

    /** Renames the room and its control unit (RoomDetailsObserver, mode 4). */
    fun rename(name: String?) {
        // This needs the regular fragment, and a null name is ignored.
        val fragment = view.getFragment() as? RoomDetailsRegularFragment ?: return
        if (name != null) {
            RoomDetailsObserver(fragment, 4).invoke(name)
        }
    }

    /** Discards an edited name by showing the room as stored. */
    fun fetchRoomData() {
        view.refreshRoom()
    }

    /** The control unit is not connected, so the backup cannot be read from it. */
    fun handleMissingDevice() {
        view.showErrorMessage(R.string.error_message_device_not_connected)
    }

    /** The app's system settings open: scanning pauses until the screen resumes. */
    fun onOpenAppSettings() {
        stopScan()
    }

    /** The firmware update check has ended, with or without an answer from the control unit. */
    fun onFirmwareUpdateCheckStopped() {
        // Clearing the flag lets the occupancy poll run again. The postponed flag is left as it
        // is.
        firmwareCheckInProgress = false
        view.getFragment().runOnUiThreadSafe { view.hideLoader() }
    }

    /** Shows the list again from a callback thread. */
    fun refreshView() {
        view.getFragment().runOnUiThreadSafe { view.refreshList() }
    }

    /** The control unit was reset and commissioned: the loader goes and the nodes follow. */
    fun onCommissioningFinished() {
        // commissionNewNodes then starts the sync for the first pending node.
        view.hideLoader()
        view.hideProgress()
        view.refreshList()
        commissionNewNodes()
    }

    /**
     * Both loaders are hidden before the error dialog, which showCommissioningError posts to the
     * UI thread.
     */
    fun onCommissioningError(exception: CommissioningException) {
        view.hideLoader()
        view.hideProgress()
        showCommissioningError(exception)
    }

    /** The node test has ended: its countdown stops. */
    fun onTestFinished() {
        cancelCountdownTimer()
    }

    /** Stop in the countdown: the test ends on the unit at once, as when the countdown runs out. */
    fun stopCancellation() {
        // onFinish is called directly on the caller's thread after the countdown is cancelled.
        // When there is no countdown, nothing happens.
        sessionTimer?.run { cancel(); onFinish() }
    }

    /** Reads the node state again once a connected device and its control unit are known. */
    fun updateCommissioningStatus(bleDevice: BLEDevice?, controlUnit: ControlUnit?) {
        // The arguments only gate the call: checkNodesState reads the static device and the room's
        // control unit itself.
        if (bleDevice != null && controlUnit != null) {
            checkNodesState()
        }
    }

    /** Backs the control unit up and shares the backup (RoomDetailsActionHandler, mode 0). */
    fun onBackupClicked() {
        view.getFragment().runOnUiThreadSafe(RoomDetailsActionHandler(this, 0))
    }

    /** Adds the scanned node to the room (NodeAddConfirmListener). */
    fun openAssociateNode(node: Node) {
        val fragment = view.getFragment() as? RoomDetailsRegularFragment ?: return
        // The confirm listener is invoked directly, with no dialog and 0 as its second argument.
        NodeAddConfirmListener(fragment, node).onClick(null, 0)
    }

    /** The camera permission was granted: the scanner for new luminaires opens. */
    fun onPermissionGranted(requestCode: Int) {
        // Scanning stops before the scanner screen opens for adding nodes to this room.
        stopScan()
        NavigationHelper.openQrScannerForRoom(view.getFragment(), room, QRScannerUseCase.ADD_NODES_TO_EXISTING_ROOM)
    }

    /** New nodes were added: they are saved and commissioned. */
    fun onNodesChanged() {
        // Without a control unit, nothing happens. The unit is saved before commissioning, so the
        // new nodes are stored even if the BLE step does not start.
        val controlUnit: ControlUnit = room.getControlUnit() ?: return
        onRoomDeleted().saveControlUnit(controlUnit)
        commissionNewNodes()
    }
}
