package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.commissioning.SensorController
import app.common.BleManagerCache
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Nodes
import com.renbevia.hcl.commissioning.data.storage.StorageService
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit

/** A stored room's unit on an older firmware is offered the update and receives the catalogue's image. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serve() = startBackend()

        @AfterClass @JvmStatic
        fun stop() = BackendStandIn.stop()
    }

    @After
    fun removeUnits() = ControlUnitStandIn.uninstall()

    @Test
    fun aUnitOnAnOlderVersionReceivesTheWholeImageWithProgressAndIsUpgraded() {
        SensorController.instance = null
        CommissioningController.bleDevice = null
        CommissioningController.controlUnit = null
        CommissioningController.communicationManager = null
        BleManagerCache.managers.clear()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        // the catalogue's control unit: manufacturer 1, model 1, on 01.05.00
        val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58")
        val stored = ControlUnit("00124B00A1B2C3D4", "", Hardware(HexInt(1), 0, 0, 0, HexInt(1)))
        stored.bluetoothMac = unit.mac; stored.bluetoothPin = unit.pin; stored.name = unit.name
        stored.status = ControlUnitStatus.COMMISSIONED; stored.nodes = Nodes()
        StorageService.getInstance(app).saveControlUnit(stored)
        ControlUnitStandIn.install(unit)

        val program = ProgramStart().launch(seconds = 6)
        clickable(program.waitFor("Lab A")).performClick()
        program.passTime(12)
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        program.passTime(5)
        val image = unit.firmwareImages.single()
        assertArrayEquals(BackendStandIn.file("/hcl/firmware/cu-bluetooth-app-01.06.00.bin"), image.data.toByteArray())
        assertEquals("01.06.00", unit.appVersion)
    }
}
