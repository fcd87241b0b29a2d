/*
 * Drives the room list through one launch. Two units are put in range with ControlUnitStandIn and
 * two rooms are saved to storage. The test then reads the list's rows as text and swipes one room
 * away, confirming the dialog's factory reset. It also opens the details, the scanner and the
 * timetables from the list. Each tap is followed by program.passTime before the screen is read
 * again, and the helpers turn rows into text and act out the back key and a leftward swipe.
 */
package com.renbevia.hcl.commissioning

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Nodes
import com.renbevia.hcl.commissioning.data.storage.StorageService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit
import java.io.File
import java.util.Date

/** The room list: nearby and stored rooms, archiving, delete with factory reset, the bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class RoomListTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun acceptTermsAndGrantPermissions() {
        termsAcceptedAndAllowed(Manifest.permission.CAMERA)
        // newProcess follows the grant here and the uninstall in removeUnits, so it brackets every
        // test in this class.
        newProcess()
    }

    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        newProcess()
    }

    @Test
    fun roomsArchiveDeleteWithFactoryResetAndNavigation() {
        val lab = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A")
        ControlUnitStandIn.install(lab, StandInUnit("F0D1B8A1B2C4", pin = "654321"))
        store("F0D1B8A1B2C3", "Lab A", "123456", Date())
        // Old Office's MAC is not among the installed units, and it was last seen two days back (2
        // × 86,400,000 ms). The expected rows list it under Archived rooms, while the unnamed
        // second unit in range shows as Uncommissioned.
        store("F0D1B8000001", "Old Office", "111111", Date(System.currentTimeMillis() - 2 * 86_400_000L))

        val program = ProgramStart().launch(seconds = 8)
        val roomList = program.screen
        val list = roomList.findViewById<RecyclerView>(R.id.rooms)
        // rows yields each row's first text, so headers and rooms fall in one list in screen
        // order.
        assertEquals(listOf("Rooms", "Lab A", "Uncommissioned", "Archived rooms", "Old Office"), rows(list))

        // swiped away, with the factory reset of the dialog
        swipe(list, rows(list).indexOf("Lab A"))
        // The swipe raises a dialog, and six seconds pass after its neutral button so the reset
        // reaches the unit.
        program.passTime(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        program.passTime(6)
        // After the reset the unit has no name and its stored file cu-<MAC>.json is gone, so it
        // lists as a second Uncommissioned row.
        assertNull(lab.name)
        assertFalse(File(app.filesDir, "cu-F0D1B8A1B2C3.json").exists())
        assertEquals(listOf("Rooms", "Uncommissioned", "Uncommissioned", "Archived rooms", "Old Office"), rows(list))

        // Row indices come from rows(list), which lays the list out 4000 high, so child index and
        // row index agree while every row fits.
        list.getChildAt(rows(list).indexOf("Old Office")).performClick()
        program.passTime(1)
        assertEquals("RoomDetailsActivity", program.screen.javaClass.simpleName)
        program.back()

        roomList.findViewById<View>(R.id.room_list_add).performClick()
        program.passTime(1)
        assertEquals("QRScannerActivity", program.screen.javaClass.simpleName)
        program.back()

        roomList.findViewById<View>(R.id.room_list_more).performClick()
        program.passTime(1)
        // The more button shows a second list, R.id.list, and its first row leads to
        // TimetablesActivity.
        roomList.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        program.passTime(1)
        assertEquals("TimetablesActivity", program.screen.javaClass.simpleName)
    }

    /**
     * Saves a room as commissioned, with an empty Nodes and bluetoothMac equal to mac. seen sets
     * both lastSeenTime and lastModificationTime, so the date is what sets the two stored rooms
     * apart besides name, MAC and PIN.
     */
    private fun store(mac: String, name: String, pin: String, seen: Date) =
        StorageService.getInstance(app).saveControlUnit(ControlUnit(mac, null, null).apply {
            this.name = name; nodes = Nodes(); bluetoothMac = mac; bluetoothPin = pin
            status = ControlUnitStatus.COMMISSIONED; lastSeenTime = seen; lastModificationTime = seen
        })

    /** The back key: the screen on top closes and the one beneath comes back. */
    private fun ProgramStart.back() {
        screen.finish()
        // The top controller is removed before last() is read, so last() is the screen beneath.
        // With a single screen open, the list is left empty and last() throws
        // NoSuchElementException.
        controllers.removeLast().pause().stop().destroy()
        controllers.last().restart().resume()
    }

    /** The first text of each row on the screen. */
    private fun rows(list: RecyclerView): List<String> {
        // measure(0, 0) passes an UNSPECIFIED spec of size 0. The 1000 × 4000 layout then places
        // the rows, so a call made after a change sees the list's new state.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // first() throws if a row holds no TextView.
        return (0 until list.childCount).map { texts(list.getChildAt(it)).first() }
    }

    /**
     * Collects every TextView's text depth first, blank or hidden ones included, unlike the shared
     * texts function, which skips blank and unshown text.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger drawn leftwards across the row. */
    private fun swipe(list: RecyclerView, position: Int) {
        val row = list.getChildAt(position)
        // Every event uses the row's vertical centre and the same down time, so the list sees one
        // gesture.
        val y = (row.top + row.bottom) / 2f
        val down = SystemClock.uptimeMillis()
        fun event(action: Int, x: Int) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x.toFloat(), y, 0)
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 900))
        // From 850 down to 50 in steps of 50 gives seventeen moves. With the down at 900, that is
        // 850 pixels across the 1000-wide row.
        for (x in 850 downTo 50 step 50) list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x))
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50))
    }
}
