/*
 * Decides when a nearby Bluetooth scan may start and what happens with its results. startScan
 * checks, in order, the Bluetooth runtime permissions, whether a scan is active, whether the
 * adapter is on, and location permission. It asks for each at most once, unless it is called with
 * granted set to true. Only then does it start a scan through BLEScanManager. Results are counted,
 * and onScanResult opens the room list as soon as devices arrive or, at the end, when stored data
 * exists.
 */
package com.renbevia.hcl.commissioning.detecting

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.databinding.BaseObservable
import app.common.LocationPermissions
import app.common.NavigationHelper
import androidx.core.app.ActivityCompat as PermissionDispatcher
import androidx.core.content.ContextCompat as ContextPermissions
import app.ui.DialogHelper
import app.ui2.BluetoothPermissions
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanCallback
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.communication.blemanager.BioluxBLEScanManager
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.BR
import com.renbevia.hcl.commissioning.R

class DetectingPresenter(val view: DetectingView) : BaseObservable() {

    /**
     * Guards against overlapping scans and is bound to the layout; each change is followed by
     * notifyPropertyChanged(BR.scanning).
     */
    var scanning = false
    /**
     * Record whether the enable-Bluetooth request and the location request were already made, so
     * repeat calls without granted do not prompt again.
     */
    private var bluetoothRequested = false
    private var locationRequested = false
    /**
     * Set after an error dialog and reset when a new scan starts, so one scan shows at most one
     * error dialog.
     */
    private var errorShown = false

    fun startScan(granted: Boolean) {
        val activity = view.activity
        // On Android 12 and later a missing Bluetooth permission ends the call here. The result
        // returns to DetectingActivity under request code 101, which calls startScan(true) once
        // the permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            BluetoothPermissions.permissions.any { ContextPermissions.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }) {
            val detectingActivity = view as DetectingActivity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Only the permissions that are still missing are requested
                val missingPermissions = BluetoothPermissions.permissions.filter {
                    ContextPermissions.checkSelfPermission(detectingActivity, it) != PackageManager.PERMISSION_GRANTED
                }
                PermissionDispatcher.requestPermissions(detectingActivity, missingPermissions.toTypedArray(), 101)
            }
            return
        }

        if (scanning) {
            Logger.log(Logger.LogType.DEBUG, "Detection already in progress...")
            return
        }

        if (!BioluxBLEScanManager.isBluetoothEnabled()) {
            // The first call always asks the user to turn Bluetooth on, and later calls ask again
            // only when granted is true. No scan starts here, so another startScan call is needed
            // once the adapter is on.
            if (!bluetoothRequested || granted) {
                bluetoothRequested = true
                (view as DetectingActivity).startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }

            return
        }

        val detectingActivity = view as DetectingActivity
        if (!LocationPermissions.hasLocationPermission(detectingActivity)) {
            if (!locationRequested || granted) {
                locationRequested = true
                LocationPermissions.requestLocationPermission(detectingActivity)
            } else {
                onScanResult(listOf(), true, -1)
            }

            return
        }

        scanning = true
        notifyPropertyChanged(BR.scanning)

        detectingActivity.playIntroAnimation()
        errorShown = false

        // Two callbacks are expected; the scan counts as finished after the second one
        var callbackCount = 0
        var scanId = -1L
        // scanId is read when a callback runs, so a callback that arrives before startNearbyScan
        // returns sees -1.
        scanId = BLEScanManager.startNearbyScan(2, object : BLEScanCallback {
            override fun onError(t: Throwable) {
                // Errors and device results share one counter, so whichever arrives second ends
                // the scan; a first error is only logged.
                val shouldError = ++callbackCount == 2

                Logger.log(Logger.LogType.ERROR, "Failed to scan nearby control units.")

                if (shouldError) {
                    scanning = false
                    notifyPropertyChanged(BR.scanning)
                    view.playOutroAnimation()

                    if (!errorShown) {
                        DialogHelper.showMessageDialog(view.activity,
                                                       t.localizedMessage ?: view.activity.getString(R.string.unknown_error_message), null)
                    }

                    errorShown = true
                }
            }

            override fun onDevicesFound(deviceResults: List<BLEDevice>) {
                // The increment happens before the comparison, so the first result passes finished
                // as false and the second as true.
                onScanResult(deviceResults, ++callbackCount == 2, scanId)
            }
        })
    }

    fun onScanResult(discoveredDevices: List<BLEDevice>, finished: Boolean, scanId: Long) {
        // This reads as found devices, or finished with stored data present. For example, an empty
        // first result does nothing, while an empty final result with stored data still navigates.
        if (discoveredDevices.isNotEmpty() || finished && StorageService.getInstance(view.activity).hasData()) {
            val observers = BLEScanManager.observers
            // This scan's entry is removed from the shared observers map while holding the lock on
            // its entries.
            synchronized(observers.entries) {
                observers.entries.remove(scanId)
            }

            scanning = false
            notifyPropertyChanged(BR.scanning)
            view.playOutroAnimation()

            NavigationHelper.openRoomList(view.activity, true)
        }

        // When the final result has already navigated above, scanning is cleared and the outro is
        // started a second time.
        if (finished) {
            scanning = false
            notifyPropertyChanged(BR.scanning)
            view.playOutroAnimation()
        }
    }

    interface DetectingView {
        fun playOutroAnimation()

        val activity: Activity
    }
}
