/*
 * Runs room creation end to end. A simulated GPS fix and CameraStandIn feed the app, two codes are
 * scanned, and the room is named twice, the first name being refused. Finally the unit's name,
 * location, time and nodes are checked. The first code carries the unit's mac and pin as passed to
 * StandInUnit, which ties the scan to the installed unit.
 */
package com.renbevia.hcl.commissioning

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import com.renbevia.hcl.commissioning.room.details.RoomDetailsActivity
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.camera.CameraStandIn
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit
import java.time.Duration
import java.time.LocalDateTime

/** A new room from scanned codes: named (a name the unit refuses first), located and commissioned into the unit. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraStandIn::class])
class CreateRoomTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun acceptTermsAndGrantPermissions() {
        termsAcceptedAndAllowed(Manifest.permission.CAMERA)
        newProcess()
        CameraStandIn.install()
    }

    @After
    fun removeUnits() = ControlUnitStandIn.uninstall()

    @Test
    fun aScannedRoomIsNamedLocatedAndCommissioned() {
        // With no time to start from, the later check shows that the app wrote the time.
        val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", time = null)
        ControlUnitStandIn.install(unit)
        // Latitude 48.14 and longitude 11.58 come back from the unit as "+048.14 +011.58".
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.14; longitude = 11.58; time = System.currentTimeMillis()
        })
        val program = ProgramStart().launch(seconds = 8)
        program.screen.findViewById<View>(R.id.room_list_add).performClick()
        program.passTime(1)
        for (code in listOf("Z:F0D1B8000001\$I:00112233445566778899AABBCCDDEEFF8F52%M:1189\$D:0064011223%B:F0D1B8A1B2C3\$P:123456",
                "Z:F0D1B8000002\$I:00112233445566778899AABBCCDDEEFF8F52%M:1189\$D:0001011223")) {
            CameraStandIn.show(program.screen, code)
            program.passTime(2)
        }
        program.screen.findViewById<View>(R.id.menu_room_done).performClick()
        program.passTime(5)
        // single() fails unless the create fragment is the only one in the nav host.
        val create = (program.screen as RoomDetailsActivity).navHostFragment.childFragmentManager.fragments.single() as RoomDetailsCreateRoomFragment

        fun name(text: String) {
            create.binding.roomName.setText(text)
            // IME_ACTION_DONE submits the name the same way the keyboard would, then the dialog
            // that follows is confirmed.
            create.binding.roomName.onEditorAction(EditorInfo.IME_ACTION_DONE)
            program.passTime(1)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            program.passTime(5)
        }
        name("Lab #1")
        // The refused name leaves the invalid-characters message in the latest dialog.
        assertEquals(app.getString(R.string.error_message_invalid_characters_in_room_name),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        name("Lab A")

        // The name is stored upper-cased, so "Lab A" becomes "LAB A".
        assertEquals("LAB A", unit.name)
        assertEquals("+048.14 +011.58", unit.location)
        // abs() lets the unit's clock be on either side of now, within one minute.
        assertTrue(Duration.between(unit.time, LocalDateTime.now()).abs().seconds < 60)
        assertEquals(listOf("F0D1B8000002"), unit.nodes.map { it.mac })
        // Once the room is created, the nav host shows the regular details fragment in place of
        // the create fragment.
        assertEquals("RoomDetailsRegularFragment", (program.screen as RoomDetailsActivity).navHostFragment.childFragmentManager.fragments.single().javaClass.simpleName)
    }
}
