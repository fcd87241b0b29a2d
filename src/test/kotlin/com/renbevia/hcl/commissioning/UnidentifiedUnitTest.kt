package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.data.storage.StorageService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.camera.CameraStandIn
import standin.controlunit.StandInNode
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit

/** A control unit in range that the app has no data for: the unidentified screen from the room list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraStandIn::class])
class UnidentifiedUnitTest {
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
    fun itsConfigurationDownloadsIntoARoomOrAnEmailAsksForIt() {
        ControlUnitStandIn.install(StandInUnit("F0D1B8A1B2C5", pin = "123456", name = "Lab B", location = "+048.14 +011.58",
            nodes = listOf(StandInNode("F0D1B8000007", manufacturer = "1189", model = "0001"))))
        val program = ProgramStart().launch(seconds = 8)
        val list = program.screen.findViewById<RecyclerView>(R.id.rooms)
        // The room list only creates rows in a layout pass, so it is measured and laid out before
        // a row is clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.getChildAt(1).performClick() // under the "Rooms" header
        program.passTime(1)
        val menu = program.screen.findViewById<BottomNavigationView>(R.id.bottom_nav)
        menu.selectedItemId = R.id.bottom_navigation_tab_room_details_unidentified_manual_configuration
        program.passTime(1)
        // single() also requires that this email intent is the only one handed out so far.
        assertTrue(program.external.single().hasCategory(Intent.CATEGORY_APP_EMAIL))

        menu.selectedItemId = R.id.bottom_navigation_tab_room_details_unidentified_add
        program.passTime(1)
        CameraStandIn.show(program.screen, "Z:F0D1B8000001\$I:00112233445566778899AABBCCDDEEFF8F52%M:1189\$D:0064011223%B:F0D1B8A1B2C5\$P:123456")
        program.passTime(12)
        val stored = StorageService.getInstance(app).deviceIds.single { it.bluetoothMac == "F0D1B8A1B2C5" }
        assertEquals("Lab B", stored.name)
        assertEquals(listOf("F0D1B8000007"), stored.nodes.lights.map { it.mac })
        // The unit's location +048.14 +011.58 has to be stored with latitude 48.14, within 0.001.
        assertEquals(48.14, stored.location.latitude, 0.001)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
