/*
 * Works the room's timetable through its screens. New entries are added on the timetable screen
 * and written to the unit, the unit's entries are saved as a template in TimetableStore, and a
 * stored template is loaded onto the unit. Each test starts with Lab A commissioned and in range
 * and reaches the timetable through openRoomMoreMenu. On a unit without a timetable, that shows
 * the dialog tagged dialog_timetable, which openNewTimetable cancels. select drives the bottom
 * bars, fragments finds sheets and dialogs by tag at any depth, and the unit's timetable is
 * compared as "DAY HH:MM mode" strings.
 */
package com.renbevia.hcl.commissioning

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import com.renbevia.hcl.commissioning.room.details.RoomDetailsMoreMenuFragment
import com.renbevia.hcl.commissioning.room.timetable.RoomTimetableFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit
import ui.timetable.TimetableEntryFragment

/** The room's timetable on its unit: edited from the room's more menu, and saved as a template. */
@RunWith(RobolectricTestRunner::class)
class RoomTimetableTest {
    private val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58")
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The labels the day check boxes show; addEntry compares each box's text against these.
     */
    private val weekdays = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

    @Before
    fun unitCommissionedEarlierIsInRange() {
        termsAcceptedAndAllowed()
        newProcess()
        // Set before any unit or screen starts and cleared in removeUnits, so it holds for this
        // class's tests only.
        System.setProperty("robolectric.createActivityContexts", "true")
        ControlUnitStandIn.install(unit)
        // An earlier run of the app commissioned the unit into "Lab A"; the unit has no timetable yet.
        storedCommissioned(unit, firmwareRead = true)
    }

    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        BLEScanManager.stopScan()
        System.clearProperty("robolectric.createActivityContexts")
    }

    @Test
    fun entriesForTwoWeekdaysAndEveryDayAreWrittenToTheUnit() {
        val program = openNewTimetable()
        addEntry(program, listOf("Mon", "Wed"))
        addEntry(program, weekdays, hour = 7, minute = 30)
        program.passTime(3)
        val everyDay = listOf("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN").map { "$it 07:30 018" }
        // Nine entries: Mon and Wed at 00:00, then all seven days at 07:30. Both sides are sorted,
        // so the order the unit keeps them in is not checked.
        assertEquals((listOf("MON 00:00 018", "WED 00:00 018") + everyDay).sorted(), unit.timetable.sorted())
        // a new run of the app whose stored copy has no timetable reads the unit's when the room opens
        removeUnits(); unitCommissionedEarlierIsInRange()
        val again = openRoomMoreMenu()
        // With a timetable already on the unit, the more menu leads straight to
        // RoomTimetableFragment rather than the dialog the other tests meet.
        val editor = fragments(again).filterIsInstance<RoomTimetableFragment>().single()
        assertEquals(unit.timetable.sorted(), editor.presenter!!.timetableLiveData.value!!.timetableEntries
            .map { "${it.day.key.uppercase()} ${it.time} %03d".format(it.mode.value + it.adjustStep) }.sorted())
    }

    @Test
    fun theUnitsTimetableIsSavedAsATemplate() {
        val program = openNewTimetable()
        addEntry(program, listOf("Fri"))
        // The item with id deleteMenu opens the choices holding the save-as text, which waitFor
        // then finds.
        select(program.screen.window.decorView, R.id.deleteMenu)
        program.passTime(1)
        clickable(program.waitFor(app.getString(R.string.timetable_menu_save_as))).performClick()
        program.passTime(1)
        val sheet = fragments(program).single { it.tag == "dialog_save_as_template" }
        select(sheet.requireView(), R.id.save)
        program.passTime(1)
        // single: the store must hold exactly one timetable, the one saved here.
        val saved = TimetableStore.getInstance(app).getTimetables().single()
        // Only day and time are compared; the mode field is left out.
        assertEquals(listOf("FRI 00:00"), saved.timetableEntries.map { "${it.day.key.uppercase()} ${it.time}" })
    }

    @Test
    fun aTemplateFromTheLibraryIsLoadedOntoTheUnit() {
        val office = Timetable("Office", true, listOf(TimetableEntry(Weekday.TUESDAY, "08:15", ControlUnitMode.FOCUS, 0),
            TimetableEntry(Weekday.FRIDAY, "17:00", ControlUnitMode.RELAX, 2)))
        // Saved with an empty callback before the app starts, so the library already holds Office
        // when the room opens.
        TimetableStore.getInstance(app).save(office) {}
        val program = openRoomMoreMenu()
        // save on dialog_timetable leads to the template chooser, whereas openNewTimetable takes
        // cancel.
        select(fragments(program).single { it.tag == "dialog_timetable" }.requireView(), R.id.save)
        program.passTime(2)
        val chooser = fragments(program).single { it.tag == "dialog_choose_timetable" }.requireView()
        // Laid out so the chooser's rows exist and "Office" can be found.
        layout(chooser)
        clickable(find(chooser, "Office")!!).performClick()
        program.passTime(1)
        select(chooser, R.id.save)
        program.passTime(4)
        // Compared in order, Tuesday first. Each third field is the entry's mode value plus its
        // step, three digits, as in the read-back of the first test: RELAX with step 2 must read
        // as RELAX's value plus 2.
        assertEquals(listOf("TUE 08:15 025", "FRI 17:00 006"), unit.timetable)
        assertEquals(true, unit.timetableEnabled)
        // The unit's day is set to today's Weekday key, upper-cased.
        assertEquals(Weekday.getCurrentDay().key.uppercase(), unit.dayOfWeek)
        assertEquals("RoomTimetableActivity", program.screen.javaClass.simpleName)
    }

    /** Room list → the room → more → timetable: the timetable's screen, or the choice of one. */
    private fun openRoomMoreMenu(): ProgramStart {
        val program = openMoreMenu()
        fragments(program).filterIsInstance<RoomDetailsMoreMenuFragment>().single().binding.imageFour.performClick()
        // passTime returns the program, which is handed on.
        return program.passTime(1)
    }

    /** ... → timetable → a new one: the room's timetable screen. */
    private fun openNewTimetable(): ProgramStart {
        val program = openRoomMoreMenu()
        // cancel turns the choice down and leads to RoomTimetableActivity with no entries yet.
        select(fragments(program).single { it.tag == "dialog_timetable" }.requireView(), R.id.cancel)
        program.passTime(3)
        assertEquals("RoomTimetableActivity", program.screen.javaClass.simpleName)
        return program
    }

    /** Add → the days ticked, the time picked (00:00 unless given) → save. */
    private fun addEntry(program: ProgramStart, days: List<String>, hour: Int? = null, minute: Int = 0) {
        select(program.screen.window.decorView, R.id.addMenu)
        program.passTime(1)
        // single: exactly one entry sheet must be open.
        val sheet = fragments(program).filterIsInstance<TimetableEntryFragment>().single()
        // the day boxes below the first screenful are bound on the next frame
        layout(sheet.requireView())
        // One second between the two layouts lets that frame come, and the second layout then
        // places the boxes it bound.
        program.passTime(1)
        layout(sheet.requireView())
        // the days of the last entry come ticked
        views(sheet.requireView()).filterIsInstance<CheckBox>().filter { "${it.text}" in weekdays && it.isChecked != ("${it.text}" in days) }
            .forEach { it.performClick() }
        // Only the boxes whose state differs from days were clicked. After a Mon and Wed entry,
        // asking for every day clicks Tue, Thu, Fri, Sat and Sun, and boxes whose text is no
        // weekday label are left alone.
        program.passTime(1)
        // With hour null the picker is never opened and minute is ignored, so the entry keeps
        // 00:00.
        if (hour != null) {
            // The container opens the dialog tagged dialog_time_picker.
            sheet.binding!!.container.performClick()
            program.passTime(1)
            val picker = fragments(program).single { it.tag == "dialog_time_picker" }.requireView()
            // hour and minute are set on the picker's one TimePicker before the confirm text's
            // clickable ancestor is pressed.
            views(picker).filterIsInstance<TimePicker>().single().apply { this.hour = hour; this.minute = minute }
            clickable(find(picker, app.getString(R.string.timetable_time_confirm))!!).performClick()
            program.passTime(1)
        }
        select(sheet.requireView(), R.id.save)
        program.passTime(2)
    }

    /**
     * The view itself first, then all its descendants, depth first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Clicks the item view of the first BottomNavigationView under root whose menu holds itemId;
     * first throws NoSuchElementException if none does. Sheets are searched from their own view,
     * not the screen's.
     */
    private fun select(root: View, itemId: Int) {
        views(root).filterIsInstance<BottomNavigationView>().first { it.menu.findItem(itemId) != null }
            .findViewById<View>(itemId).performClick()
    }

    private fun fragments(program: ProgramStart): List<Fragment> {
        // Recurses through child managers to every depth, so nested sheets and dialogs can be
        // found by tag.
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::all)
        return (program.screen as FragmentActivity).supportFragmentManager.fragments.flatMap(::all)
    }
}
