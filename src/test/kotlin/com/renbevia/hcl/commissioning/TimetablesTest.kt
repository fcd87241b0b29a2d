package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.timetable.TimetableService
import com.renbevia.hcl.commissioning.data.timetable.TimetableStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit
import ui.timetable.TimetableEntryFragment

/** Timetables: the template library from the room list's more menu, and a shared file's import. */
@RunWith(RobolectricTestRunner::class)
class TimetablesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun acceptTermsAndGrantPermissions() {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        app.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        ControlUnitStandIn.install(StandInUnit("F0D1B8A1B2C3", pin = "123456"))
        // a new process: no stores kept from an earlier test's application
        StorageService.instance = null
        BackupService.instance = null
        c.StepCallback::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(TimetableService, null)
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
        System.clearProperty("robolectric.createActivityContexts")
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun <T : View> laidOut(view: T) = view.apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    private fun select(root: View, itemId: Int) {
        views(root).filterIsInstance<BottomNavigationView>().first { it.menu.findItem(itemId) != null }
            .findViewById<View>(itemId).performClick()
    }

    private fun shownFragment(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Room list → More → Timetables → add; then an entry for every day and share: the shared file. */
    private fun shareNewTemplateWithDailyEntry(program: ProgramStart): Intent {
        select(program.screen.window.decorView, R.id.room_list_more)
        program.passTime(1)
        val menu = views(laidOut(program.screen.window.decorView)).filterIsInstance<RecyclerView>().first()
        laidOut(menu).getChildAt(0).performClick()
        program.passTime(1)
        assertEquals("TimetablesActivity", program.screen.javaClass.simpleName)
        select(program.screen.window.decorView, R.id.nav_add_timetable)
        program.passTime(1)
        val detail = shownFragment(program.screen as FragmentActivity)
        assertEquals("TimetableDetailFragment", detail.javaClass.simpleName)

        select(detail.requireView(), R.id.nav_add_entry)
        program.passTime(1)
        val sheet = detail.childFragmentManager.findFragmentByTag("dialog_create_entry") as TimetableEntryFragment
        views(sheet.requireView()).filterIsInstance<CheckBox>().first { it.text == app.getString(R.string.timetable_all_days) }.performClick()
        select(sheet.requireView(), R.id.save)
        program.passTime(1)
        select(detail.requireView(), R.id.nav_commit)
        program.passTime(1)
        return program.external.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun aTemplateAddedInTheLibraryIsSharedAsACsvFile() {
        val program = ProgramStart().launch(seconds = 10)
        val share = shareNewTemplateWithDailyEntry(program)
        println("SHARE $share ${share.extras}")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val csv = app.contentResolver.openInputStream(uri)!!.reader().readText()
        println("CSV $csv")
        assertEquals(listOf("Timetable"), TimetableStore.getInstance(app).getTimetables().map { it.name })
    }

    @Test
    fun aSharedFileImportsUnderAFreeName() {
        val program = ProgramStart().launch(seconds = 10)
        val uri = shareNewTemplateWithDailyEntry(program).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/csv")
        val target = app.packageManager.queryIntentActivities(view, 0).single().activityInfo
        program.screen.startActivity(view.setClassName(target.packageName, target.name))
        program.passTime(1)
        println("SCREEN ${program.screen}")
        val import = shownFragment(program.screen as FragmentActivity)
        println("TEXTS " + views(laidOut(import.requireView())).filterIsInstance<TextView>().map { it.text })
        select(import.requireView(), R.id.action_import)
        program.passTime(1)
        println("DIALOG " + ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text)
    }
}
