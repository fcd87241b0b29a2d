/*
 * Before each test, the process state is reset and permissions including the camera are granted.
 * The installed unit is then stored as commissioned into Lab A, with one known sensor. Each test
 * opens that room from the room list and drives the room screen, a luminaire's details or the
 * add-luminaire scanner. The checks read the unit's nodes, name and status, and storage. The unit
 * is uninstalled and the BLE scan stopped after each test, and the room fragment is reached
 * through the activity's single fragment and its single child.
 */
package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.databinding.SensorItemBinding
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.models.DeviceDetail
import com.renbevia.hcl.commissioning.data.models.DeviceType
import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Nodes
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.room.details.RoomDetailsRegularFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.camera.CameraStandIn
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInNode
import standin.controlunit.StandInUnit

/** A room's screen and a luminaire's details, reached from the room list by tapping the room. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraStandIn::class])
class RoomDetailsTest {
    /**
     * Node 0 is the luminaire of model 0001 and node 1 the sensor of model 0002; the tests index
     * the unit's nodes by these positions.
     */
    private val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58",
        nodes = listOf(StandInNode("00124B0001020304", manufacturer = "1189", model = "0001"),
            StandInNode("00124B0005060708", manufacturer = "1189", model = "0002")))

    @Before
    fun unitCommissionedEarlierIsInRange() {
        // newProcess runs first, so the StorageService used by storedCommissioned is created for
        // this test's application.
        newProcess()
        termsAcceptedAndAllowed(Manifest.permission.CAMERA)
        CameraStandIn.install()
        // An earlier run of the app commissioned the unit into "Lab A" and stored it.
        val sensorHardware = Hardware(HexInt(2), 0, 0, 0, HexInt(4489)).apply { deviceDetails = DeviceDetail(4489, 2, deviceType = DeviceType.SENSOR_PIR_DAYLIGHT) }
        // Only the sensor is stored with the room, yet the room screen also lists the luminaire
        // "Downlight TW", as the first test checks.
        storedCommissioned(unit, Nodes(sensors = mutableListOf(Sensor("00124B0005060708", "", sensorHardware))))
        ControlUnitStandIn.install(unit)
    }

    /** The scan's observers outlive the app too: a later result would reach this test's screens. */
    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        BLEScanManager.stopScan()
    }

    @Test
    fun theRoomListsTheNodesShowsOccupancyTestsRenamesAndIsDeleted() {
        val program = openRoom()
        assertTrue(texts(root(program)).containsAll(listOf("Luminaires", "Downlight TW", "Sensors")))

        // Occupancy is set on the unit's sensor node, and four seconds let the app pick it up and
        // show the occupied icon on the one sensor row.
        unit.nodes[1].occupied = true
        program.passTime(4)
        layout(root(program))
        // The rows are taken from the RecyclerView's current children, which exist only after the
        // layout above.
        val rows = fragment(program).binding.roomList.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        val sensorRow = rows.mapNotNull { DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(it) as? SensorItemBinding }.single()
        assertEquals(View.VISIBLE, sensorRow.occupiedIcon.visibility)

        root(program).findViewById<View>(R.id.bottom_navigation_tab_room_details_test).performClick()
        program.passTime(2)
        // The room's test tab puts both nodes into Testing at once.
        assertEquals(listOf("Testing", "Testing"), unit.nodes.map { it.status })
        // The test's countdown dialog holds the screen until the user ends it: Stop ends the test on the unit.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        program.passTime(2)
        assertEquals(listOf("OK", "OK"), unit.nodes.map { it.status })

        val fragment = fragment(program)
        fragment.binding.moreButton.performClick()
        // The rename's own check drops a blank name (without a message, as the code has it).
        fragment.binding.roomName.setText(" ")
        fragment.binding.roomName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        program.passTime(2)
        // The blank entry left the unit's name unchanged.
        assertEquals("Lab A", unit.name)
        fragment.binding.roomName.setText("Lab B")
        fragment.binding.roomName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        program.passTime(3)
        // The unit holds the new name in upper case: "Lab B" becomes "LAB B".
        assertEquals("LAB B", unit.name)

        root(program).findViewById<View>(R.id.menu_action_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        program.passTime(2)
        assertEquals("RoomListActivity", program.screen.javaClass.simpleName)
        // Deleting the room also removes the unit's record from storage, leaving no device ids.
        assertTrue(StorageService.getInstance(program.screen).deviceIds.isEmpty())
    }

    @Test
    fun aLuminairesDetailsTestAndDeleteIt() {
        val program = openRoom()
        clickable(find(root(program), "Downlight TW")!!).performClick()
        program.passTime(3)
        assertEquals("LuminaireDetailsActivity", program.screen.javaClass.simpleName)
        // The unit's node read, the catalogue's attributes show with its MAC and firmware.
        layout(root(program))
        assertTrue(texts(root(program)).containsAll(listOf("1-Downlight TW", "00124B0001020304", "Renbevia", "400000000001", "Colour rendering index", "0000.0001")))

        // tapShown asserts the view is shown before clicking, since performClick runs a listener
        // on a hidden view as well.
        fun tapShown(id: Int) = root(program).findViewById<View>(id).also { assertTrue(it.isShown) }.performClick()
        tapShown(R.id.action_test)
        program.passTime(2)
        assertEquals("Testing", unit.nodes[0].status)
        // The countdown's cancel ends the test on the unit.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        program.passTime(2)
        assertEquals("OK", unit.nodes[0].status)

        tapShown(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        program.passTime(3)
        // After the luminaire is deleted, only the sensor's node is left on the unit.
        assertEquals(listOf("00124B0005060708"), unit.nodes.map { it.mac })
    }

    @Test
    fun aScannedLuminaireIsCommissionedIntoTheRoom() {
        val program = openRoom()
        root(program).findViewById<View>(R.id.bottom_navigation_tab_room_details_add_luminaire).performClick()
        program.passTime(1)
        fun scan(mac: String) = CameraStandIn.show(program.screen, "Z:$mac\$I:00112233445566778899AABBCCDDEEFF8F52%M:1189\$D:0001011223").also { program.passTime(2) }
        // This is the code of the luminaire already in the room: a dialog says so instead of
        // adding it, and its negative button closes the dialog.
        scan("00124B0001020304")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing && find(dialog.window!!.decorView, program.screen.getString(R.string.qr_device_already_in_room)) != null)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        program.passTime(1)

        // A MAC new to the room. menu_nodes sends the scanned list, and eight seconds let the unit
        // take the node and the room screen come back.
        scan("00124B0009090909")
        program.screen.findViewById<View>(R.id.menu_nodes).performClick()
        program.passTime(8)
        assertEquals("RoomDetailsActivity", program.screen.javaClass.simpleName)
        assertTrue(unit.nodes.any { it.mac == "00124B0009090909" })
    }

    private fun openRoom(): ProgramStart {
        val program = ProgramStart().launch(seconds = 6)
        clickable(program.waitFor("Lab A")).performClick()
        // The unit's configuration is downloaded and its firmware checked under a loader.
        program.passTime(12)
        // Laid out so that the room list's rows exist for texts and find in the tests.
        layout(root(program))
        return program
    }

    private fun root(program: ProgramStart) = program.screen.window.decorView

    /**
     * Both single() calls also assert that the room activity holds exactly one fragment, and that
     * fragment holds exactly one child, the room details fragment.
     */
    private fun fragment(program: ProgramStart) = (program.screen as androidx.fragment.app.FragmentActivity)
        .supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as RoomDetailsRegularFragment
}
