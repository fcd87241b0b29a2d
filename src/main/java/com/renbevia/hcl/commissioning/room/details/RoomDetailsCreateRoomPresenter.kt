/*
 * Presents room creation on top of CommissioningController, which it builds from the view and the
 * room's control unit. It resets the BLE link, turns JSON into a displayed room, picks a QR
 * scanner use case from the BLE device's state, delivers scan results on the UI thread and stops
 * scanning. The View interface is the UI contract, and some of its methods default to others.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.ui.base.CommissioningController
import app.common.BleManagerCache
import app.common.NavigationHelper
import app.ui.JsonUtils
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import java.util.Timer
import app.result.Result2
import app.sessions.SessionsDelegate

class RoomDetailsCreateRoomPresenter(
    @JvmField val view: View, @JvmField val room: Room,
    context: Context
) : CommissioningController(view, room.controlUnit) {
    /**
     * Both services are created by their factory on the first read of value and reused after that.
     * Callers cast value to the service type they need.
     */
    val commissioningService = lazy(ServiceProviderFactory(context, 15))
    val analyticsService = lazy(ServiceProviderFactory(context, 16))
    /**
     * The timer is cancelled and set to null by stopScanning.
     */
    var scanTimer: Timer? = null

    /**
     * Synchronized, so concurrent connect calls on one presenter run one after another.
     */
    @Synchronized
    fun connect() {
        // Scanning is stopped before the connection is touched.
        stopScan()
        var communicationManager: BIOLUXCommunicationManager? = null
        val controlUnit = room.controlUnit
        if (controlUnit != null) {
            val bleDevice = bleDevice
            if (bleDevice != null) {
                // A cached manager for the device is reused, and one is created only when none
                // exists. This happens only when the room has a control unit and a device is
                // known.
                communicationManager = BleManagerCache.getManager(bleDevice)
                if (communicationManager == null) {
                    communicationManager = BleManagerCache.getOrCreateManager(
                        controlUnit,
                        bleDevice
                    )
                }
            }
        }
        // If a manager was found, it is reset. Otherwise the bare device is disconnected directly,
        // and in both cases the controller's own state is reset afterwards.
        if (communicationManager != null) {
            communicationManager.reset()
        } else {
            bleDevice?.disconnect()
        }
        reset()
    }

    fun parseRoom(jsonContent: String?) {
        val parsedRoom = JsonUtils.parseRoom(jsonContent)
        // On a failed parse, the view is left unchanged and the raw content is logged.
        if (parsedRoom != null) {
            view.displayRoom(parsedRoom)
        } else {
            Logger.log(
                Logger.LogType.ERROR,
                "Can not parse jsonContent to room. JsonContent: $jsonContent"
            )
        }
    }

    fun openQrScanner() {
        val scannerUseCase: QRScannerUseCase
        val bleDevice: BLEDevice? = BLEScanManager.findDevice(room.getBleDevice())
        if (bleDevice != null) {
            // Example: a device that is not connected with radio READY counts as commissioned, and
            // one with any other radio status counts as not commissioned. A connected device
            // counts as commissioned whatever its radio status.
            scannerUseCase = if (!(bleDevice.status.connected)) {
                if (bleDevice.status.radioStatus === BLEDevice.ZigbeeRadioStatus.READY) {
                    QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_COMMISSIONED
                } else {
                    QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED
                }
            } else {
                QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_COMMISSIONED
            }
            // The MAC address is set only when a device was found; the CREATE_NEW_ROOM case gets
            // none.
            scannerUseCase.setMacAddress(room.getBleDevice())
        } else {
            // No control unit was found.
            scannerUseCase = QRScannerUseCase.CREATE_NEW_ROOM
        }
        NavigationHelper.openQrScannerForRoom(
            view.getFragment(),
            room,
            scannerUseCase
        )
    }

    /**
     * A scan result for the control unit the user scanned: once it is in range, its configuration
     * is downloaded into the room (SessionsDelegate's scan result), on the UI thread.
     */
    fun onControlUnitScanned(result: Result2<*, *>) {
        view.getFragment().runOnUiThreadSafe { SessionsDelegate(0, this).onResult(result) }
    }

    fun stopScanning() {
        // Timer cancellation runs right away on the calling thread and does not wait for the
        // posted runnable.
        view.getFragment().runOnUiThreadSafe(RoomDetailsPresenterRunnable(this, 0))
        scanTimer?.cancel()
        scanTimer = null
    }

    interface View : CommissioningController.CommissioningCallback {
        fun updateRoom(room: Room)

        fun displayRoom(room: Room)

        fun getActivity(): Activity?

        /** Shows that the scanned control unit is being looked for. */
        fun showPending()

        fun showCancelled()

        /** The header's back button. */
        fun showContent() = close()

        fun showProgress() = showPending()

        fun showLoader(loaderType: LoaderType)

        fun hideLoader()

        fun getFragment(): Fragment

        fun hideProgress() = hideLoader()

        fun showMessage(message: String?)

        fun showErrorResource(resId: Int)

        fun close()

        fun onPresenterClosed()
    }

}
