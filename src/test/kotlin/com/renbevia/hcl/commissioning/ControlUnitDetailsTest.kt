/*
 * These Robolectric tests drive the app through ProgramStart against units installed with
 * ControlUnitStandIn. Each test opens the stored room "Lab A" and its control unit, taps views by
 * id, and advances time until a unit field changes. Setup installs the unit and stores it as
 * commissioned before anything launches. Teardown uninstalls units and stops the BLE scan so
 * nothing carries into the next test. Assertions read the unit's own fields (name, location,
 * nodes, rotaryOffDisabled), not only the screen.
 */
package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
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
import com.renbevia.hcl.commissioning.data.storage.StorageService
import standin.camera.CameraStandIn
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInNode
import standin.controlunit.StandInUnit
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager

/** A control unit's details, more menu, off-mode rotary, event log and replacement, reached from the room list. */
@RunWith(RobolectricTestRunner::class)
class ControlUnitDetailsTest {
    /**
     * The details test compares against these logs, location and node; the location string also
     * appears on screen with a comma added.
     */
    private val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58",
        logs = listOf("2024-05-01 10:00 power on", "2024-05-01 10:05 node 0001 joined"),
        nodes = listOf(StandInNode("00124B0001020304", name = "Lamp", manufacturer = "1189", model = "0001", installCode = "00112233445566778899AABBCCDDEEFF8F52")))

    @Before
    fun acceptTermsAndGrantPermissions() {
        newProcess()
        termsAcceptedAndAllowed()
        val app = RuntimeEnvironment.getApplication()
        // Installed before openUnit launches the program, so the app can reach the unit from the
        // start.
        ControlUnitStandIn.install(unit)
        // the system's share chooser
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "com.android.internal.app.ChooserActivity" }
        })
        // The unit was commissioned into "Lab A" by an earlier run of the app on this phone.
        storedCommissioned(unit)
    }

    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        // Stops any scan still running, so no scan outlives its test.
        BLEScanManager.stopScan()
    }

    @Test
    fun theDetailsShowTheUnitsValues() {
        // Joining with "|" turns each label and its value into one checkable substring, e.g.
        // "Zigbee channel|15|".
        val shown = texts(openUnit().screen.window.decorView).joinToString("|")
        // 15 and 01.05.00 are not passed to the unit above, so they come from StandInUnit's
        // defaults.
        assertTrue(shown, shown.contains("Zigbee channel|15|"))
        assertTrue(shown, shown.contains("Bluetooth app version|01.05.00|"))
        // The unit stores "+048.14 +011.58", and the screen shows "+048.14, +011.58".
        assertTrue(shown, shown.contains("Location|+048.14, +011.58|"))
    }

    @Test
    fun offModeRotaryIsWrittenToTheUnit() {
        val program = openUnit()
        click(program, R.id.more_menu)
        click(program, R.id.off_setup_mode_icon)
        // single() fails unless exactly one CompoundButton is on screen; it starts checked, and
        // one click unchecks it.
        val switch = views(program.screen.window.decorView).filterIsInstance<android.widget.CompoundButton>().single()
        assertTrue(switch.isChecked)
        switch.performClick()
        click(program, R.id.action_save)
        // The unchecked switch reaches the unit as rotaryOffDisabled "1", but only after saving.
        program.await { unit.rotaryOffDisabled == "1" }
    }

    @Test
    fun aFactoryResetDisconnectsAndGoesBackToTheRoomList() {
        val program = openUnit()
        click(program, R.id.more_menu)
        click(program, R.id.factory_reset_icon)
        // button1 is the AlertDialog's positive button, which confirms the reset.
        click(program, android.R.id.button1)
        program.await { program.screen.javaClass.simpleName == "RoomListActivity" }
        // A reset unit has no name, which is how these tests recognise an un-commissioned unit.
        assertEquals(null, unit.name)
    }

    @Test
    fun theEventLogIsListedAndSharedAsAFile() {
        val program = openUnit()
        click(program, R.id.event_log)
        // The entries arrive over time, so the test waits instead of checking once.
        program.await { texts(program.screen.window.decorView).containsAll(unit.logs) }
        click(program, R.id.bottom_navigation_tab_log_export)
        // single() requires exactly one outgoing intent, the chooser; the actual share intent is
        // carried inside it as EXTRA_INTENT.
        val share = program.external.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(uri.lastPathSegment!!.endsWith(".log"))
        val file = RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
        // containsAll checks that every entry is present, not their order.
        assertTrue(file, file.lines().containsAll(unit.logs))
    }

    @Test
    @Config(shadows = [CameraStandIn::class])
    fun aReplacementMovesTheRoomOntoTheNewUnit() {
        val fresh = StandInUnit("F0D1B8D4E5F6", pin = "654321")
        ControlUnitStandIn.install(fresh)
        CameraStandIn.install()
        // Granted before openUnit, so the scanner can open the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val program = openUnit()
        click(program, R.id.more_menu)
        click(program, R.id.replace_cu_icon)
        click(program, R.id.replace_start_scan)
        program.await { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.replace_scan_new_qr) != null } }
        // By the time the new-code step shows, the old unit has already been reset.
        assertEquals(null, unit.name)
        click(program, R.id.replace_scan_new_qr)
        // The code carries fresh.mac and fresh.pin, which lets the app find and open the new unit.
        CameraStandIn.show(program.screen, "Z:00124B00D4E5F601\$I:00112233445566778899AABBCCDDEEFF8F52%M:1189\$D:0064011223%B:${fresh.mac}\$P:${fresh.pin}")
        program.await { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, "Looking for the new control unit. Keep it powered and nearby.") != null } }
        // Moving the room onto the new unit takes longer than the default wait, hence 30 simulated
        // seconds.
        program.await(30) { fresh.name == "Lab A" }
        assertEquals("+048.14 +011.58", fresh.location)
        assertEquals(listOf("00124B0001020304"), fresh.nodes.map { it.mac })
        // The replacement ends: the new unit is stored in the old one's place, the screen closes, and
        // no later step resets a unit or rolls back.
        program.await { program.screen.javaClass.simpleName == "ControlUnitDetailsActivity" }
        program.passTime(20)
        assertEquals("ControlUnitDetailsActivity", program.screen.javaClass.simpleName)
        assertEquals("Lab A", fresh.name)
        // Storage now holds only the new device id; the old unit's entry is gone.
        assertEquals(listOf("00124B00D4E5F601"), StorageService.getInstance(RuntimeEnvironment.getApplication()).getDeviceIds().map { it.mac })
    }

    @Test
    fun aReplacementGoesOnOnceTheOldUnitOutOfRangeIsResetByHand() {
        val program = openUnit()
        click(program, R.id.more_menu)
        click(program, R.id.replace_cu_icon)
        // The old unit is out of range: the scan for it gives up, and the user resets it by hand.
        ControlUnitStandIn.uninstall()
        click(program, R.id.replace_start_scan)
        // The manual-reset button counts only once it is visible, after the scan for the old unit
        // has given up.
        program.await { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.replace_manual_reset)?.isShown == true } }
        click(program, R.id.replace_manual_reset)
        // Resetting it by hand takes the user a while; it comes back un-commissioned.
        program.passTime(6)
        unit.name = null
        ControlUnitStandIn.install(unit)
        // The reinstalled unit has no name, so this check finds it reset and the flow goes on to
        // the new code.
        click(program, R.id.replace_check_old_reset)
        program.await { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.replace_scan_new_qr) != null } }
    }

    private fun openUnit(): ProgramStart {
        val program = ProgramStart().launch(seconds = 6)
        // waitFor finds the room row once the room list shows "Lab A"; clickable then gets the
        // view that takes the tap.
        clickable(program.waitFor("Lab A")).performClick()
        program.passTime(8)
        layout(program.screen.window.decorView)
        clickable(find(program.screen.window.decorView, "Control Unit")!!).performClick()
        program.passTime(4)
        layout(program.screen.window.decorView)
        return program
    }

    /** Taps the view with this id on the screen or in a dialog over it, then lets the program run. */
    private fun click(program: ProgramStart, id: Int) {
        val roots = listOf(program.screen.window.decorView) + org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        // The screen is searched before any dialog, so its view wins when both have the id; when
        // none has it, firstNotNullOf throws NoSuchElementException.
        roots.firstNotNullOf { it.findViewById<View>(id) }.performClick()
        program.passTime(2)
        layout(program.screen.window.decorView)
    }

    /** Lets the program run until [done] holds; fails after [seconds]. */
    private fun ProgramStart.await(seconds: Int = 10, done: () -> Boolean) {
        // Checks up to seconds + 1 times, one simulated second apart; await(30) gives 31 checks
        // over 30 seconds before the final assert.
        repeat(seconds) { if (done()) return else passTime(1) }
        assertTrue(done())
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
