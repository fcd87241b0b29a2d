package com.renbevia.hcl.commissioning

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.HexInt
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInFirmwareImage
import standin.controlunit.StandInUnit
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager

/**
 * A stored room's unit on an older firmware is offered the update and receives the catalogue's image,
 * with its progress in the firmware-update dialog; a unit whose image store is full first loses its older image.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serve() = startBackend()

        @AfterClass @JvmStatic
        fun stop() = BackendStandIn.stop()
    }

    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        BLEScanManager.stopScan()
    }

    /** The room's unit [unit], stored as an earlier run left it, offered the update: Update is tapped. */
    private fun update(unit: StandInUnit): ProgramStart {
        newProcess()
        termsAcceptedAndAllowed()
        // the catalogue's control unit: manufacturer 1, model 1
        storedCommissioned(unit, hardware = Hardware(HexInt(1), 0, 0, 0, HexInt(1)))
        ControlUnitStandIn.install(unit)

        val program = ProgramStart().launch(seconds = 6)
        clickable(program.waitFor("Lab A")).performClick()
        program.passTime(12)
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return program
    }

    /** The percent the firmware-update dialog shows while it is open, else null. */
    private fun progressShown(): Int? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .firstNotNullOfOrNull { d -> d.window?.decorView?.let { texts(it) }?.firstOrNull { it.endsWith(" %") } }
        ?.removeSuffix(" %")?.toInt()

    @Test
    fun aUnitOnAnOlderVersionReceivesTheWholeImageWithProgressAndIsUpgraded() {
        // on 01.05.00; the unit takes 1.5 s to store each of the image's three chunks
        val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58", chunkMillis = 1500)
        val program = update(unit)
        val shown = (1..8).map { program.passTime(1); progressShown() }
        assertTrue(shown.toString(), shown.any { it != null && it > 0 && it < 100 })
        val image = unit.firmwareImages.single()
        assertArrayEquals(BackendStandIn.file("/hcl/firmware/cu-bluetooth-app-01.06.00.bin"), image.data.toByteArray())
        assertEquals("01.06.00", unit.appVersion)
    }

    @Test
    fun aUnitWithAFullImageStoreDeletesItsOlderImageAndTakesTheNewOne() {
        val old = StandInFirmwareImage("0001", "bluetooth-app", "0001", "0001", "01.04.00", 0)
        val inUse = StandInFirmwareImage("0002", "bluetooth-app", "0001", "0001", "01.05.00", 0, "ImageInUse")
        val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58",
            firmwareImages = listOf(old, inUse), maxImages = 2)
        update(unit).passTime(5)
        assertEquals(listOf("01.05.00", "01.06.00"), unit.firmwareImages.map { it.version })
        assertEquals("01.06.00", unit.appVersion)
    }
}
