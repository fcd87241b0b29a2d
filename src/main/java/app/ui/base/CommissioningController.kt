/*
 * Keeps one shared record of the control unit being commissioned, its BLE device and its
 * communication manager, and polls with a timer until that device can be talked to. All of this
 * state lives in the companion object, so every controller instance and the static checks read and
 * overwrite the same values. Construction seeds the state from devices already connected in
 * BleManagerCache. startScan then either reports the cached device at once or rescans every ten
 * seconds until a communication manager appears, and stopScan or reset end the cycle.
 */
package app.ui.base

import app.common.BleManagerCache
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.logger.Logger
import util.CollectionUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

abstract class CommissioningController(
    private val view: CommissioningCallback,
    controlUnit: ControlUnit?
) {

    interface CommissioningCallback {
        /** The control unit is reachable (may run on the scan timer's thread). Views that follow the scan through its result callback need nothing here. */
        fun onResume2() {}
    }

    @Synchronized
    fun reset() {
        // Clears the shared companion fields, so later startScan calls return early until a
        // controller is built with a control unit.
        bleDevice = null
        controlUnit = null
        communicationManager = null
    }

    fun startScan(resultCallback: ResultCallback<BLEDevice, String?>?) {
        if (controlUnit == null) {
            Logger.log(Logger.LogType.DEBUG, "Control Unit is not available, won't start a search for it.")
            return
        }

        // When both a device and a manager are set, the connection already exists: the callback
        // gets the cached device with no error, and the view resumes without scanning.
        if (communicationManager != null && bleDevice != null) {
            resultCallback?.onResult(Result2(bleDevice!!, null))
            view.onResume2()
            return
        }

        // Cancels any earlier scan and timer first, so only one polling timer runs at a time.
        stopScan()

        // 10 seconds gives 10,000 ms. With an initial delay of 0, the first check runs at once and
        // then every 10 s.
        val period = TimeUnit.SECONDS.toMillis(10L)
        val scanTimer = CollectionUtils.createTimer("Scan timer")
        scanTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Runs on the timer's thread. Once the shared communication manager is set, the
                // timer stops itself and the view is resumed.
                if (communicationManager != null) {
                    Logger.log(Logger.LogType.DEBUG, "Communication is possible with device.")
                    CommissioningController.scanTimer?.cancel()
                    view.onResume2()
                    return
                }

                Logger.log(Logger.LogType.DEBUG, "Looking for nearby devices.")

                // Reads the shared control unit on each tick, so after a reset a tick does
                // nothing.
                controlUnit?.also { controlUnit ->
                    val macAddress = controlUnit.bluetoothMac
                    BLEScanManager.startSingleScan(macAddress, TaskDispatcher(this@CommissioningController, controlUnit, resultCallback, 0))
                }
            }
        }, 0, period)
        CommissioningController.scanTimer = scanTimer
    }
    
    /** Tells the view to refresh, as a resume does; TaskDispatcher kind 0 calls it once a scan ends. */
    fun resumeView() = view.onResume2()

    @Synchronized
    fun stopScan() {
        BLEScanManager.stopScan()
        scanTimer?.cancel()
        scanTimer = null
    }

    companion object {
        var bleDevice: BLEDevice? = null
        @JvmField var controlUnit: ControlUnit? = null
        var communicationManager: BIOLUXCommunicationManager? = null
        var scanTimer: Timer? = null

        // Reuses an already connected device whose address matches the control unit's Bluetooth MAC.
        private fun ensureCommunicationManagerIfPossible(controlUnit: ControlUnit) {
            // Starts from a clean state, so a unit with no connected match leaves the device and
            // manager null.
            bleDevice = null
            communicationManager = null
            this.controlUnit = controlUnit

            // Locks the shared cache map while searching. The MAC comparison ignores case.
            synchronized(BleManagerCache.managers) {
                BleManagerCache.managers.entries.find {
                    it.key.address.equals(controlUnit.bluetoothMac, ignoreCase = true)
                }?.let { entry ->
                    val device = entry.key
                    // A matched but disconnected device is ignored, leaving both fields null.
                    if (device.gattConnection.isConnected() == true) {
                        bleDevice = device
                        communicationManager = entry.value
                    }
                }
            }
        }

        fun isCommissioned(): Boolean = controlUnit?.status == ControlUnitStatus.COMMISSIONED

        fun hasBleDevice(): Boolean = bleDevice != null

        /**
         * True only when a device is stored and its GATT connection reports connected; a null
         * connection counts as unreachable.
         */
        fun isDeviceReachable(): Boolean = hasBleDevice() && bleDevice?.gattConnection?.isConnected() == true
    }

    init {
        // Without a control unit, the shared state left by earlier controllers stays untouched.
        if (controlUnit != null) {
            ensureCommunicationManagerIfPossible(controlUnit)
        }
    }

}
