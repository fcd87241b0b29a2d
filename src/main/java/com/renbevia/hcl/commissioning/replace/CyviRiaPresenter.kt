/*
 * Drives control unit replacement as a state machine. Each step calls setState, which records the
 * new CyviRiaState and, only when it differs from the current one, asks the view on the UI thread
 * to show it; the view then calls back into commission, scanQrCode or the dialog actions. The old
 * unit comes from the CommissioningController base, and the activity sets the new unit from the QR
 * result. Both units are reached over BLE through managers from CommunicationManagerFactory. The
 * usual path is: scan for and factory-reset the old unit, search for the new one, then commission
 * it with the old unit's settings, save it and delete the old one. Background timers run the polls
 * and are stopped through cancelTimers or cancelScan.
 */
package com.renbevia.hcl.commissioning.replace

import android.app.Activity
import app.ui.base.CommissioningController
import app.callbacks.MultiCallback
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.NodeStatus
import com.renbevia.hcl.commissioning.data.models.Nodes
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import app.commissioning.SensorController
import app.common.BleManagerCache
import app.common.CameraPermissions
import app.common.NavigationHelper
import app.dispatch.DispatchRunnable
import java.util.ArrayList
import java.util.Timer
import java.util.concurrent.TimeUnit
import androidx.core.app.ActivityCompat as PermissionDispatcher
import cyviria.DeviceLookupCallback
import cyviria.CyviRiaActions
import cyviria.ReplaceTimeoutTask
import app.result.ResultCallback
import scanning.ControlUnitScanCallback

class CyviRiaPresenter (
    view: CyviRiaView,
    controlUnit: ControlUnit?,
) : CommissioningController(view, controlUnit), CyviRiaActions {
    /**
     * Set by the activity from the QR scan result; it stays null until then, and commission and
     * checkNewCuReset depend on it.
     */
    var newControlUnit: ControlUnit? = null
    /**
     * BLE device of the new unit; null means it has not been found yet, which commission and
     * onResume2 both check.
     */
    var newDevice: BLEDevice? = null
    /**
     * Repeating poll from waitForReset; guarded by synchronized(this) together with timeoutTimer.
     */
    var pollTimer: Timer? = null
    /**
     * One-shot 60 s timeout from waitForReset.
     */
    var timeoutTimer: Timer? = null
    /**
     * Repeating new-unit scan started by the activity after the QR result, and stopped by
     * cancelScan.
     */
    var scanTimer2: Timer? = null
    val replaceView: CyviRiaView = view
    /**
     * Starts at START, matching the step list the activity shows first.
     */
    private var state: CyviRiaState = CyviRiaState.START

    override val newDeviceAddress: String?
        get() = newDevice?.address

    override fun onManualReset() =
        setState(CyviRiaState.MANUAL_RESET)

    /**
     * Three preconditions (new unit, new device, old unit) must hold. If any is missing, the
     * loader is removed and an error shown, and the state does not change.
     */
    override fun commission() {
        val unit = newControlUnit
        if (unit == null) {
            replaceView.dismissLoader()
            replaceView.showToast(R.string.error_something_went_wrong_title)
            return
        }
        val device = newDevice
        if (device == null) {
            replaceView.dismissLoader()
            replaceView.showToast(R.string.error_something_went_wrong_title)
            return
        }
        val currentControlUnit = controlUnit
        if (currentControlUnit == null) {
            replaceView.dismissLoader()
            replaceView.showToast(R.string.error_something_went_wrong_title)
            return
        }
        showLoader(LoaderType.REPLACE_CU_COMMISSION_NEW_CONTROL_UNIT)
        // Name, nodes, location, timetable and rotary mode are copied from the old unit, so the
        // new unit takes over its configuration.
        unit.name = currentControlUnit.name
        val currentNodes = currentControlUnit.nodes
        // Lights and sensors go into new ArrayLists; null or empty old nodes leave the new unit's
        // nodes untouched.
        if (currentNodes != null && !currentNodes.isEmpty()) {
            unit.setNodes(
                Nodes(
                    ArrayList(currentNodes.lights),
                    ArrayList(currentNodes.sensors))
            )
        }
        unit.location = currentControlUnit.location
        unit.timetable = currentControlUnit.timetable
        unit.rotaryOffMode = currentControlUnit.rotaryOffMode
        val sensorController = SensorController.getInstance(replaceView.activity)
        try {
            // Nodes are marked NOT_COMMISSIONED before the device reset; a failure here ends in
            // COMMISSION_FAILED before any device traffic.
            sensorController.applyNodeStatus(unit, NodeStatus.NOT_COMMISSIONED)
        } catch (e: CommissioningException) {
            Logger.log(
                Logger.LogType.ERROR,
                "Failed to update status of nodes."
            )
            setState(CyviRiaState.COMMISSION_FAILED)
            return
        }
        val manager = CommunicationManagerFactory.create(unit, device)
        if (manager == null) {
            setState(CyviRiaState.COMMISSION_FAILED)
            return
        }
        sensorController.resetDevice(replaceView.activity, unit, device,
            object : SensorController.DefaultCallback() {
                override fun onFinished() {
                    val newUnit = newControlUnit
                    if (newUnit != null) {
                        val oldControlUnit = controlUnit
                        if (oldControlUnit != null) {
                            try {
                                // The save comes before the delete. If saving throws, the old unit
                                // stays stored; if deleting throws, the new unit is already saved
                                // and the state still becomes COMMISSION_FAILED.
                                StorageService.getInstance(replaceView.activity).saveControlUnit(newUnit)
                                StorageService.getInstance(replaceView.activity).deleteControlUnit(oldControlUnit.mac)
                                Logger.log(Logger.LogType.ERROR, "Control unit replaced with new one.")
                            } catch (e: StorageServiceException) {
                                Logger.log(
                                    Logger.LogType.ERROR,
                                    "Failed to replace control unit."
                                )
                                setState(CyviRiaState.COMMISSION_FAILED)
                            }
                        }
                    }
                    manager.reset()
                    // Timers are cancelled and the replacement screen closes on the UI thread,
                    // because onFinished may arrive on another thread.
                    replaceView.activity.runOnUiThread {
                        cancelTimers()
                        DispatchRunnable(27, replaceView.activity).run()
                    }
                }
                override fun onError(e: CommissioningException) {
                    // On a reset error the stored new-unit configuration is deleted first, then
                    // COMMISSION_FAILED is shown.
                    super.onError(e)
                    rollbackNewCu()
                    setState(CyviRiaState.COMMISSION_FAILED)
                }
            })
    }

    /**
     * Drops the cached manager and device first, so the scan result is not mixed with a stale
     * connection. It scans without checking commissioning and with notifyOnMissing set. A found
     * device is stored and reset; otherwise the reported fail state is shown, and the !! throws if
     * the scan reports neither.
     */
    override fun startOldCuScan() {
        val device = bleDevice
        if (device != null) {
            BleManagerCache.removeManager(device)
            bleDevice = null
        }
        communicationManager = null
        val ctrlUnit = controlUnit
        if(ctrlUnit != null) {
            showLoader(LoaderType.REPLACE_CU_SCANNING_FOR_OLD_CU)
            scanForOldCu(
                ctrlUnit, false, true
            ) { scanResult ->
                val result = scanResult.result as BLEDevice?
                val failReason = scanResult.error as CyviRiaState?
                if (result != null) {
                    // Found: the scan stops, so its later rounds do not reset the old unit again.
                    stopScan()
                    bleDevice = result
                    communicationManager =
                        CommunicationManagerFactory.create(ctrlUnit, result)
                    resetOldCu()
                } else {
                    // The scan error is a CyviRiaState such as a not-found outcome, shown directly
                    // as the next step.
                    setState(failReason!!)
                }
            }
        }
    }

    /**
     * Without camera permission it only requests it and returns, so the scanner does not open from
     * this call. With permission it opens the scanner for the old unit's Bluetooth MAC, and the
     * answer returns through the activity's onActivityResult.
     */
    override fun scanQrCode() {
        val ctrlUnit = controlUnit
        if(ctrlUnit != null) {
            if (!CameraPermissions.hasCameraPermission(replaceView.activity)) {
                val activity = replaceView.activity
                if (CameraPermissions.shouldShowRationale(activity)) {
                    // When a rationale should be shown, the request goes through CameraPermissions
                    // instead of the direct request below.
                    CameraPermissions.requestCameraPermission(activity)
                } else {
                    // remembered so the permission result can be matched to this request
                    CameraPermissions.requestCode = 1
                    PermissionDispatcher.requestPermissions(activity, CameraPermissions.permissions, 1)
                }
                return
            }
            val scanner = QRScannerUseCase.SEARCH_CU_FOR_REPLACE_CU
            scanner.macAddress = ctrlUnit.bluetoothMac
            NavigationHelper.openQrScanner(replaceView.activity, scanner, scanner.requestCode)
        }
    }

    override fun scanNewQrCode() =
        setState(CyviRiaState.SCAN_NEW_CONTROL_UNIT_QR_CODE)

    /**
     * Builds a manager from bleDevice; no device or no manager gives OLD_CU_NOT_AVAILABLE. The !!
     * on isSuccess throws if the reply carries no success value.
     */
    override fun resetOldCu() {
        val ctrlUnit = controlUnit
        if(ctrlUnit != null) {
            val manager = CommunicationManagerFactory.create(ctrlUnit, bleDevice)
            communicationManager = manager
            if (manager == null) {
                setState(CyviRiaState.OLD_CU_NOT_AVAILABLE)
                return
            }
            showLoader(LoaderType.REPLACE_CU_RESET_OLD_CU)
            // The reply's success decides: true moves on to searching for the new unit, and false
            // gives FACTORY_RESET_FAILED.
            manager.factoryReset(replaceView.activity) { resetResult ->
                val result: Boolean? = resetResult.isSuccess
                setState(
                    if (result!!) CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT
                    else CyviRiaState.FACTORY_RESET_FAILED
                )
            }
        }
    }

    /**
     * Uses the new unit and newDevice. No manager sends the flow back to
     * SEARCHING_FOR_NEW_CONTROL_UNIT, and a failed reset gives FACTORY_RESET_FAILED.
     */
    override fun resetNewCu() {
        val unit = newControlUnit
        if(unit != null) {
            val manager = CommunicationManagerFactory.create(unit, newDevice)
            communicationManager = manager
            if (manager != null) {
                showLoader(LoaderType.REPLACE_CU_RESET_NEW_CU)
                manager.factoryReset(
                    replaceView.activity
                ) { resetResult ->
                    val result: Boolean? = resetResult.isSuccess
                    if (!result!!) {
                        setState(CyviRiaState.FACTORY_RESET_FAILED)
                    }
                }
            } else {
                setState(CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT)
            }
        }
    }

    override fun checkOldCuReset() {
        val ctrlUnit = controlUnit
        if(ctrlUnit != null) {
            // START makes the activity close the dialog and restore the step list before the
            // loader appears. It is a no-op if the state is already START.
            setState(CyviRiaState.START)
            showLoader(LoaderType.REPLACE_CU_SCANNING_FOR_OLD_CU)
            waitForReset(ctrlUnit) { setState(CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT) }
        } else {
            Logger.log(Logger.LogType.WARNING, "Cannot check Control Unit reset state. Control Unit is not available.")
        }
    }

    override fun checkNewCuReset() {
        val unit = newControlUnit
        if(unit != null) {
            // Unlike checkOldCuReset, this shows no START state or loader before polling.
            waitForReset(unit){ setState(CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT) }
        } else {
            Logger.log(Logger.LogType.WARNING, "Cannot check new Control Unit reset state. New Control Unit is not available.")
        }
    }

    /**
     * Stops the new-unit scan, deletes the new unit's stored configuration and leaves for the room
     * list.
     */
    override fun cancelScan() {
        if (scanTimer2 != null) scanTimer2!!.cancel()
        scanTimer2 = null
        rollbackNewCu()
        NavigationHelper.openRoomList(replaceView.activity, false)
    }

    /**
     * Both tasks share one MultiCallback. The mode-0 task runs at once and every 10 s; the mode-1
     * task runs once after 60 s. The block is synchronized with cancelTimers, so the two timer
     * fields are set together and cannot interleave with a cancel.
     */
    fun waitForReset(controlUnit: ControlUnit, callback: Runnable) {
        val packCallback: ControlUnitScanCallback = MultiCallback(
            this, 20, callback
        )
        synchronized(this) {
            val task = Timer()
            task.scheduleAtFixedRate(
                ReplaceTimeoutTask(
                    this,
                    controlUnit,
                    packCallback, 0), 0L, TimeUnit.SECONDS.toMillis(10)
            )
            pollTimer = task
            val taskTimeout = Timer()
            taskTimeout.schedule(
                ReplaceTimeoutTask(
                    this,
                    controlUnit,
                    packCallback, 1), TimeUnit.SECONDS.toMillis(60L)
            )
            timeoutTimer = taskTimeout
        }
    }

    fun scanForOldCu(
        controlUnit: ControlUnit,
        checkForCommissioning: Boolean,
        notifyOnMissing: Boolean,
        method: ResultCallback<BLEDevice, CyviRiaState>
    ) {
        // A single BLE scan keyed on the unit's Bluetooth MAC; DeviceLookupCallback carries the
        // outcome to method.
        BLEScanManager.startSingleScan(
            controlUnit.bluetoothMac,
            DeviceLookupCallback(
                this,
                controlUnit,
                notifyOnMissing,
                method,
                checkForCommissioning))
    }

    /**
     * If the device is reachable and the old device is commissioned, it resets the old unit;
     * reachable otherwise goes to the QR scan state. If the device is unreachable but known, it
     * resets the old unit; otherwise OLD_CU_NOT_AVAILABLE.
     */
    fun resumeFlow() {
        if (isDeviceReachable()) {
            if (bleDevice != null && bleDevice!!.isCommissioned()) {
                resetOldCu()
            } else {
                setState(CyviRiaState.SCAN_NEW_CONTROL_UNIT_QR_CODE)
            }
        } else if (hasBleDevice()) {
            resetOldCu()
        } else {
            setState(CyviRiaState.OLD_CU_NOT_AVAILABLE)
        }
    }

    fun rollbackNewCu() {
        val unit = newControlUnit
        if (unit != null) {
            // A storage failure is only logged; the state does not change.
            try {
                StorageService.getInstance(replaceView.activity).deleteControlUnit(unit.mac)
                Logger.log(Logger.LogType.ERROR, "New Control Unit configuration deleted.")
            } catch (e: StorageServiceException) {
                Logger.log(Logger.LogType.ERROR, "Failed to delete new Control Unit configuration.")
            }
        } else {
            Logger.log(Logger.LogType.WARNING,
                "New control unit not available, nothing to rollback..."
            )
        }
    }

    /**
     * Posts to the UI thread, so timer and BLE callbacks can call it from any thread.
     */
    fun showLoader(type: LoaderType) =
        replaceView.activity.runOnUiThread {
            replaceView.showLoader(type)
        }

    fun cancelTimers() =
        synchronized(this) {
            if (pollTimer != null) pollTimer!!.cancel()
            pollTimer = null
            if (timeoutTimer != null) timeoutTimer!!.cancel()
            timeoutTimer = null
        }

    fun setState(newState: CyviRiaState) {
        // A repeat of the current state does nothing, so the same step is not redrawn. For
        // example, START followed by START shows nothing new.
        if (state != newState) {
            state = newState
            // showState touches views, so it always runs on the UI thread whatever thread set the
            // state.
            replaceView.activity.runOnUiThread(Runnable { replaceView.showState(newState) })
        }
    }

    object CommunicationManagerFactory {
        /**
         * A null device gives null; otherwise the cached manager is reused, and only a missing one
         * is created through getOrCreateManager.
         */
        fun create(controlUnit: ControlUnit, device: BLEDevice?): BIOLUXCommunicationManager? {
            var manager: BIOLUXCommunicationManager? = null
            if (device != null) {
                manager = BleManagerCache.getManager(device)
                if (manager == null) {
                    manager = BleManagerCache.getOrCreateManager(controlUnit, device)
                }
            }
            return manager
        }
    }

    /**
     * Implemented by the activity; the presenter reaches the screen only through these members.
     */
    interface CyviRiaView: CommissioningController.CommissioningCallback {
        val activity: Activity
        fun showLoader(loaderType: LoaderType)
        fun showState(state: CyviRiaState)
        fun showToast(messageRes: Int)
        fun dismissLoader()
        fun showResetDialog()
    }
}
