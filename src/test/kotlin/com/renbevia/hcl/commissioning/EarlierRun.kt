package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.Context
import androidx.core.content.FileProvider
import app.commissioning.SensorController
import app.common.BleManagerCache
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Nodes
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.timetable.TimetableService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.controlunit.StandInUnit
import java.util.Date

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

/**
 * [unit] as an earlier run of the app commissioned it into its room and stored it: its [nodes], a
 * control unit's [hardware], and, where that run also read them ([firmwareRead]), its firmware
 * versions, with the change stamped.
 */
fun storedCommissioned(unit: StandInUnit, nodes: Nodes = Nodes(), hardware: Hardware = Hardware(HexInt(0x64), 0, 0, 0, HexInt(4489)),
                       firmwareRead: Boolean = false): ControlUnit {
    val stored = ControlUnit("00124B00A1B2C3D4", "", hardware)
    stored.bluetoothMac = unit.mac; stored.bluetoothPin = unit.pin; stored.name = unit.name
    stored.status = ControlUnitStatus.COMMISSIONED; stored.nodes = nodes
    if (firmwareRead) {
        stored.lastModificationTime = Date()
        stored.firmwareVersion = CUFirmwareVersion(FirmwareVersion.fromString(unit.appVersion),
            FirmwareVersion.fromString(unit.bleStackVersion), FirmwareVersion.fromString(unit.zigbeeVersion))
    }
    StorageService.getInstance(RuntimeEnvironment.getApplication()).saveControlUnit(stored)
    return stored
}
