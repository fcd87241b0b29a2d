package com.renbevia.hcl.commissioning

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportFragment
import ui.timetable.TimetableEntryFragment
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager

/** Timetables: the template library from the room list's more menu, and a shared file's import. */
@RunWith(RobolectricTestRunner::class)
class TimetablesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun acceptTermsAndGrantPermissions() {
        termsAcceptedAndAllowed()
        ControlUnitStandIn.install(StandInUnit("F0D1B8A1B2C3", pin = "123456"))
        newProcess()
        // an activity's context is associated with its display, as on Android (the sheets size to it)
        System.setProperty("robolectric.createActivityContexts", "true")
        // the system's share chooser
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "com.android.internal.app.ChooserActivity" }
        })
    }

    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        BLEScanManager.stopScan()
        // The property is cleared so that later tests in the same JVM do not inherit the
        // activity-context setting.
        System.clearProperty("robolectric.createActivityContexts")
    }

    /**
     * Lists the view and every descendant in pre-order, hidden views included, so callers can
     * filter the whole tree by type.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * measure(0, 0) passes an unspecified spec of size zero, then a fixed 1000 by 3000 layout
     * gives a RecyclerView room to create its rows, which it lacks before a layout pass; the same
     * view is returned for chaining.
     */
    private fun <T : View> laidOut(view: T) = view.apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    /**
     * Takes the first BottomNavigationView whose menu holds itemId and clicks the view with that
     * id, relying on the item's view carrying the menu item's id; with no such bar, first throws.
     */
    private fun select(root: View, itemId: Int) {
        views(root).filterIsInstance<BottomNavigationView>().first { it.menu.findItem(itemId) != null }
            .findViewById<View>(itemId).performClick()
    }

    /**
     * The nav host in R.id.fragment keeps its current screen as its child manager's primary
     * navigation fragment; each !! throws when the host or that screen is missing.
     */
    private fun shownFragment(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Room list → More → Timetables: the template library. */
    private fun openLibrary(program: ProgramStart) {
        select(program.screen.window.decorView, R.id.room_list_more)
        program.passTime(1)
        // The More screen's list has rows only after a layout pass, so the decor view and then the
        // list are laid out before its first row, the Timetables entry, is clicked.
        val menu = views(laidOut(program.screen.window.decorView)).filterIsInstance<RecyclerView>().first()
        laidOut(menu).getChildAt(0).performClick()
        program.passTime(1)
        assertEquals("TimetablesActivity", program.screen.javaClass.simpleName)
    }

    /** A shared CSV file opened with the app, as from a mail. */
    private fun openShared(program: ProgramStart, uri: Uri) {
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/csv")
        // single() requires exactly one activity to accept a text/csv view; naming its class makes
        // the intent explicit, so it goes straight there.
        val target = app.packageManager.queryIntentActivities(view, 0).single().activityInfo
        program.screen.startActivity(view.setClassName(target.packageName, target.name))
        program.passTime(1)
    }

    /** The library → add; then an entry for every day and share: the shared file. */
    private fun shareNewTemplateWithDailyEntry(program: ProgramStart): Intent {
        openLibrary(program)
        select(program.screen.window.decorView, R.id.nav_add_timetable)
        program.passTime(1)
        val detail = shownFragment(program.screen as FragmentActivity)
        assertEquals("TimetableDetailFragment", detail.javaClass.simpleName)

        select(detail.requireView(), R.id.nav_add_entry)
        program.passTime(1)
        // The entry sheet is a dialog fragment, found by its tag in the detail screen's child
        // manager.
        val sheet = detail.childFragmentManager.findFragmentByTag("dialog_create_entry") as TimetableEntryFragment
        views(sheet.requireView()).filterIsInstance<CheckBox>().first { it.text == app.getString(R.string.timetable_all_days) }.performClick()
        program.passTime(1)
        select(sheet.requireView(), R.id.save)
        program.passTime(1)
        select(detail.requireView(), R.id.nav_commit)
        program.passTime(1)
        // Committing shares the template: the last intent handed out is the chooser, whose
        // EXTRA_INTENT is the wrapped share intent that callers read EXTRA_STREAM from.
        return program.external.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    /**
     * Reads the message view of the most recent dialog, so it fails when no dialog has been shown
     * yet.
     */
    private fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun aTemplateAddedInTheLibraryIsSharedAsACsvFile() {
        val program = ProgramStart().launch(seconds = 10)
        val uri = shareNewTemplateWithDailyEntry(program).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val csv = app.contentResolver.openInputStream(uri)!!.reader().readLines()
        assertEquals("Timetable.csv", uri.lastPathSegment)
        // The one entry ticked for all days expands to seven rows, mon through sun, each with
        // 00:00;natural;0; drop(1) leaves out the first line ahead of the rows.
        assertEquals(listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun").map { "$it;00:00;natural;0" }, csv.drop(1))
    }

    @Test
    fun aSharedFileImportsUnderAFreeNameOnly() {
        val program = ProgramStart().launch(seconds = 10)
        openShared(program, shareNewTemplateWithDailyEntry(program).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)
        val import = shownFragment(program.screen as FragmentActivity) as TimetableImportFragment
        val binding = import.binding!!

        select(binding.root, R.id.action_import)
        // Sharing already saved the template as Timetable, so importing the shared file under that
        // same name is refused first.
        assertEquals(app.getString(R.string.error_section_name_taken, "Timetable"), message())
        binding.imageView.performClick()
        // A name of a single space, confirmed with the Done action, is refused too, with the
        // rgbxy_gw_id_nok message.
        binding.timetableName.setText(" ")
        binding.timetableName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(app.getString(R.string.rgbxy_gw_id_nok), message())
        binding.timetableName.setText("Office")
        binding.timetableName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        program.passTime(1)
        select(binding.root, R.id.action_import)
        program.passTime(1)

        assertEquals("TimetablesActivity", program.screen.javaClass.simpleName)
        val saved = TimetableStore.getInstance(app).getTimetables()
        // Both the imported Office and the original Timetable are stored, and the import carries
        // the same entries as the original.
        assertEquals(listOf("Office", "Timetable"), saved.map { it.name })
        assertEquals(saved[1].timetableEntries, saved[0].timetableEntries)
    }

    @Test
    fun deletingTheLastEntryOfTheSelectedDayListsTheOtherDay() {
        // The stored template has one entry on Tuesday at 08:15 and one on Friday at 17:00; the
        // trailing lambda does nothing.
        TimetableStore.getInstance(app).save(Timetable("Office", false, listOf(TimetableEntry(Weekday.TUESDAY, "08:15", ControlUnitMode.FOCUS, 0),
            TimetableEntry(Weekday.FRIDAY, "17:00", ControlUnitMode.RELAX, 0)))) {}
        val program = ProgramStart().launch(seconds = 10)
        openLibrary(program)
        clickable(program.waitFor("Office")).performClick()
        program.passTime(1)
        val detail = shownFragment(program.screen as FragmentActivity)
        val list = views(detail.requireView()).filterIsInstance<RecyclerView>().single()
        // Tuesday, the first day, is selected: its one entry is opened and deleted
        clickable(find(laidOut(list), "08:15")!!).performClick()
        program.passTime(1)
        // Here the entry sheet is looked up in the detail screen's parent manager; its redo item
        // deletes the opened entry.
        select((detail.parentFragmentManager.findFragmentByTag("dialog_create_entry") as TimetableEntryFragment).requireView(), R.id.redo)
        program.passTime(1)
        val shown = texts(laidOut(list))
        // With Tuesday left empty, the list has to show Friday's 17:00 entry; the shown texts go
        // into the failure message.
        assertTrue("$shown", "17:00" in shown)
    }

    @Test
    fun aSharedFileThatCannotBeParsedShowsTheReadingError() {
        val program = ProgramStart().launch(seconds = 10)
        // a line with too few columns
        val uri = Uri.parse("content://mail.example/attachments/Timetable.csv")
        // Robolectric's resolver serves these bytes for the URI, so no file is needed; rows the
        // app writes carry four fields, as the first test shows, and this one has two.
        shadowOf(app.contentResolver).registerInputStream(uri, "expertMode;false\nmon;00:00\n".byteInputStream())
        openShared(program, uri)
        assertEquals(app.getString(R.string.general_error_reading_message), message())
    }
}
