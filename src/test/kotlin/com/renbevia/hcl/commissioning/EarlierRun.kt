package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.Context
import androidx.core.content.FileProvider
import app.commissioning.SensorController
import app.common.BleManagerCache
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.timetable.TimetableService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone as an earlier run of the app left it, for the tests that start past the first-run screens. */

/** The terms were accepted and the onboarding seen; the user allows Bluetooth, location and [more]. */
fun termsAcceptedAndAllowed(vararg more: String) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, *more)
    app.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE).edit()
        .putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
}

/**
 * A new process: the app's singletons outlive a Robolectric application (the classes stay loaded
 * between tests), so the services, links, scan results and shared files an earlier test's app kept go.
 */
fun newProcess() {
    StorageService.instance = null; BackupService.instance = null; SensorController.instance = null
    CommissioningController.scanTimer?.cancel()
    CommissioningController.bleDevice = null; CommissioningController.controlUnit = null
    CommissioningController.communicationManager = null; BleManagerCache.managers.clear()
    BLEScanManager.stopScan(); BLEScanManager.devices = emptyList()
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    c.StepCallback::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(TimetableService, null)
}
