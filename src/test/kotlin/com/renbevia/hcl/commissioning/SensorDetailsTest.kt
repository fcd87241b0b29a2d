/*
 * Follows a sensor node from the room list into its details. Switches on the details screen and in
 * the occupancy configuration are written to the unit's node. The advanced popup then runs a
 * sensor test, whose countdown reads the node back, and finally deletes the node. root lays the
 * decor view out again before each lookup, so find sees the current screen. click, switch, choose
 * and advanced turn a label, a list position or a popup item into the touch a user would make, and
 * each check on the unit comes after a passTime.
 */
package com.renbevia.hcl.commissioning

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.CompoundButton
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.sensor.details.SensorDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInNode
import standin.controlunit.StandInUnit

/** A sensor's details and occupancy configuration, reached from the room list through its room. */
@RunWith(RobolectricTestRunner::class)
class SensorDetailsTest {
    private val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58",
        nodes = listOf(StandInNode("00124B0001020304", name = "Lamp", manufacturer = "1189", model = "0001"),
            StandInNode("00124B0005060708", name = "Sensor", manufacturer = "1189", model = "0002")))

    @Before
    fun setUp() {
        termsAcceptedAndAllowed()
        ControlUnitStandIn.install(unit)
        // Stored without firmwareRead, unlike the room tests that pass firmwareRead = true.
        storedCommissioned(unit)
    }

    @After
    fun removeUnits() = ControlUnitStandIn.uninstall()

    @Test
    fun sensorSettingsAreWrittenToTheUnitTestedAndDeleted() {
        // nodes[1] is the node named Sensor.
        val sensor = unit.nodes[1]
        val program = ProgramStart().launch(seconds = 6)
        click(program, "Lab A", 8)
        click(program, "Presence and daylight sensor", 4)
        assertTrue(texts(root(program)).containsAll(listOf("1-Presence and daylight sensor", "0000.0001", "Room occupancy detection")))
        assertFalse(switch(program, "Enable sensor").isChecked)

        switch(program, "Enable sensor").performClick()
        program.passTime(3)
        switch(program, "Low sensitivity mode").performClick()
        program.passTime(3)
        // occupancyState and occupiedThreshold as the unit's node holds them once both switches
        // were written.
        assertEquals("1 0020", "${sensor.occupancyState} ${sensor.occupiedThreshold}")

        click(program, "Room occupancy detection", 2)
        switch(program, "Automatic mode").performClick()
        program.passTime(1)
        // The "5 minutes" text opens the delay drop-down, and choose(9) picks its tenth entry.
        click(program, "5 minutes", 1)
        choose(9) // "10 minutes"
        program.passTime(1)
        // Setting selectedItemId fires the bar's selection listener, as a tap on save would.
        program.screen.findViewById<BottomNavigationView>(R.id.bottom_nav_fragment_sensor_configuration).selectedItemId = R.id.action_save
        program.passTime(6)
        // unoccupiedDelay 0600 is the ten minutes chosen, 10 × 60 = 600, the same 600 that
        // autoOffDelay holds.
        assertEquals("7 0020 0600", "${sensor.occupancyState} ${sensor.occupiedThreshold} ${sensor.unoccupiedDelay}")
        // Back on the details, read again from the unit.
        assertTrue(switch(program, "Enable sensor").isChecked && switch(program, "Low sensitivity mode").isChecked)
        // The details fragment is the primary navigation fragment in the container's child
        // manager; the cast fails if another screen is shown.
        val details = (program.screen as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)!!
            .childFragmentManager.primaryNavigationFragment as SensorDetailsFragment
        assertEquals(600L, details.presenter!!.sensor.configuration.autoOffDelay)

        advanced(program, R.id.menu_test_sensor)
        val countdown = ShadowDialog.getLatestDialog() as AlertDialog
        // Status is read right after the popup item, while the test is under way.
        assertEquals("Testing", sensor.status)
        assertTrue(texts(countdown.window!!.decorView).any { it.startsWith("The sensor is tested for") })
        // The unit ends the test after its test time; the countdown's end reads the node back (its firmware shows).
        sensor.firmware = "00000002"
        // Seventeen seconds carry the countdown to its end.
        program.passTime(17)
        assertEquals("OK", sensor.status)
        // The firmware set to 00000002 shows as 0000.0002: four digits, a dot, four digits.
        assertTrue(texts(root(program)).contains("0000.0002"))
        countdown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        program.passTime(2)

        // The same popup, with delete; the confirm dialog's positive button then removes the node.
        advanced(program, R.id.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        program.passTime(4)
        assertEquals(listOf("Lamp"), unit.nodes.map { it.name })
        assertEquals("RoomDetailsActivity", program.screen.javaClass.simpleName)
    }

    /** Chooses entry [position] of the open drop-down (an AppCompat popup menu: a list in its own window). */
    private fun choose(position: Int) {
        // Every root view the window manager holds, popups included, since the drop-down list sits
        // in its own window.
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        // Takes the first window holding a ListView; firstNotNullOf throws if none does.
        val list = windows.firstNotNullOf { lists(it).firstOrNull() }
        // performItemClick with no view and id 0 runs the list's item listener for that position.
        list.performItemClick(null, position, 0)
    }

    private fun lists(view: View): List<ListView> = when (view) {
        is ListView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The sensor details' bottom bar opens the advanced popup; [item] is chosen there. */
    private fun advanced(program: ProgramStart, item: Int) {
        // Selecting menu_delete_sensor opens the advanced popup, which is then the latest
        // ShadowPopupMenu.
        program.screen.findViewById<BottomNavigationView>(R.id.bottom_nav_fragment_sensor_details).selectedItemId = R.id.menu_delete_sensor
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the item found by id, without touching the
        // popup's views.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        program.passTime(3)
    }

    /**
     * Layout runs on every call, so views added since the last call are found.
     */
    private fun root(program: ProgramStart): View = program.screen.window.decorView.also(::layout)

    private fun click(program: ProgramStart, text: String, seconds: Long) {
        clickable(find(root(program), text)!!).performClick()
        program.passTime(seconds)
    }

    /** The switch in the row labelled [label]. */
    private fun switch(program: ProgramStart, label: String): CompoundButton =
        (find(root(program), label)!!.parent as ViewGroup).let { row -> (0 until row.childCount).map(row::getChildAt).filterIsInstance<CompoundButton>().single() }
}
