/*
 * Opens the QR scanner from the detecting screen with camera permission and the camera shadow,
 * then feeds it codes one at a time. A control unit code followed by luminaire and sensor codes
 * builds a new room. A trailing separator, a wrong CRC and a repeated code are checked through the
 * room contents, a log line and a banner. Done opens room details, and the room passed in its
 * intent is parsed to check its devices.
 */
package com.renbevia.hcl.commissioning

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import app.ui.JsonUtils
import com.renbevia.hcl.commissioning.room.details.RoomDetailsUseCase
import com.renbevia.hcl.commissioning.scanner.QRBanner
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.camera.CameraStandIn

/** The QR scanner from the detecting screen's "Scan QR code", with the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraStandIn::class])
class QRScannerTest {
    @Before
    fun acceptTermsAndGrantPermissions() {
        termsAcceptedAndAllowed(Manifest.permission.CAMERA)
        CameraStandIn.install()
        // Reset after preferences, permissions and the camera are prepared; those belong to the
        // application, while newProcess clears only the singletons.
        newProcess()
    }

    /** A device code: Zigbee MAC and install code with its CRC-16, manufacturer 1189, model + fw 01, week 12, year 23. */
    private fun code(mac: String, model: String, crc: String = "8F52") =
        "Z:$mac\$I:00112233445566778899AABBCCDDEEFF$crc%M:1189\$D:${model}011223"

    @Test
    fun aUnitThenALuminaireAndASensorMakeANewRoom() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val program = ProgramStart().launch(seconds = 7)
        program.screen.findViewById<View>(R.id.statusText).performClick()
        program.passTime(1)
        val scanner = program.screen as QRScannerActivity
        // Each code is followed by two seconds, so the scanner handles one code before the next
        // arrives.
        fun scan(text: String) = CameraStandIn.show(scanner, text).also { program.passTime(2) }

        // The appended B entry becomes the unit's bluetoothMac, checked against F0D1B8A1B2C3 at
        // the end.
        scan(code("F0D1B8000001", "0064") + "%B:F0D1B8A1B2C3\$P:123456")
        scan(code("F0D1B8000002", "0001"))
        assertTrue(texts(scanner.window.decorView).contains("Luminaire added"))
        // A trailing '%' (an empty entry) is no part of the device.
        scan(code("F0D1B8000004", "0001") + "%")
        // Only the CRC differs from the default here. The log line shows this code yields no
        // device, and its MAC is missing from the lights list checked below.
        scan(code("F0D1B8000009", "0001", crc = "8F53"))
        assertTrue(ShadowLog.getLogsForTag("HCL").any { it.msg == "Processing the QR code results in no valid device." })
        scan(code("F0D1B8000003", "0002"))
        // A second scan of the first luminaire's code is not added again; the banner reports it as
        // already added.
        scan(code("F0D1B8000002", "0001"))
        assertEquals(QRBanner.LUMINAIRE_ALREADY_ADDED, scanner.binding.banner)

        scanner.findViewById<View>(R.id.menu_room_done).performClick()
        program.passTime(1)
        assertEquals("RoomDetailsActivity", program.screen.javaClass.simpleName)
        assertEquals(RoomDetailsUseCase.CREATE_ROOM.ordinal, program.screen.intent.getIntExtra("roomDetailsUseCase", -1))
        val unit = JsonUtils.parseRoom(program.screen.intent.getStringExtra("room"))!!.controlUnit!!
        assertEquals("F0D1B8000001 F0D1B8A1B2C3", "${unit.mac} ${unit.bluetoothMac}")
        // The lights keep the order they were scanned in, ...0002 then ...0004, and ...0009 with
        // the wrong CRC is absent.
        assertEquals(listOf("F0D1B8000002", "F0D1B8000004"), unit.nodes!!.lights.map { it.mac })
        assertEquals(listOf("F0D1B8000003"), unit.nodes!!.sensors.map { it.mac })
    }
}
