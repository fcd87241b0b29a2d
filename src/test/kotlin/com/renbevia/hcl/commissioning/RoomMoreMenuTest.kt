/*
 * Covers three paths from the room screen. The first is the more menu's demo button, refused until
 * a shared preference allows it, then switching the unit's demo on and off. The second is the
 * backup button, which writes an encrypted .ldv file and hands an e-mail intent to the share
 * sheet. The third is opening a .ldv attachment, which restores the room or refuses a file that
 * carries a newer schema. Every test starts from Lab A with two nodes, in range and stored as
 * commissioned. message() reads dialog text, and fragments() finds the more menu fragment whose
 * binding buttons are clicked.
 */
package com.renbevia.hcl.commissioning

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.demo.DemoActivity
import com.renbevia.hcl.commissioning.room.details.RoomDetailsMoreMenuFragment
import encryption.AesCrypto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInNode
import standin.controlunit.StandInUnit
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager

/** The room screen's more menu (demo mode, backup by e-mail) and importing a backup file. */
@RunWith(RobolectricTestRunner::class)
class RoomMoreMenuTest {
    private val unit = StandInUnit("F0D1B8A1B2C3", pin = "123456", name = "Lab A", location = "+048.14 +011.58",
        nodes = listOf(StandInNode("00124B0001020304", name = "Lamp", manufacturer = "1189", model = "0001"),
            StandInNode("00124B0005060708", name = "Sensor", manufacturer = "1189", model = "0002")))
    /**
     * A getter, so each use asks RuntimeEnvironment for the application again rather than keeping
     * the one present when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var stored: ControlUnit

    @Before
    fun acceptTermsAndGrantPermissions() {
        termsAcceptedAndAllowed()
        newProcess()
        ControlUnitStandIn.install(unit)
        // The unit was commissioned into "Lab A" by an earlier run of the app, which read its firmware versions (and stamped the change).
        stored = storedCommissioned(unit, firmwareRead = true)
    }

    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        BLEScanManager.stopScan()
    }

    @Test
    fun demoIsRefusedUnlessAuthorisedThenStartsAndStopsOnTheUnit() {
        val program = openMoreMenu()
        // binding.imageTwo is the demo button; single() fails the test if the more menu fragment
        // is missing or appears twice.
        val demoButton = fragments(program).filterIsInstance<RoomDetailsMoreMenuFragment>().single().binding.imageTwo
        demoButton.performClick()
        program.passTime(1)
        assertEquals("This device is not authorised to run demo mode.", message())
        assertEquals("RoomDetailsActivity", program.screen.javaClass.simpleName)

        // Behind the gate: nothing in the app authorises demo mode, the test does.
        app.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE).edit().putBoolean("isDemoModeAuthorized", true).commit()
        // The refusal is closed first, so message() does not keep returning its text.
        ShadowDialog.getLatestDialog().dismiss()
        demoButton.performClick()
        program.passTime(2)
        val demo = program.screen as DemoActivity
        // The screen holds its frames from here: the demo's 2-minute animation stays under way.
        ShadowChoreographer.setPaused(true)
        demo.findViewById<View>(R.id.menu_item_start_demo).performClick()
        program.passTime(2)
        // hclDemo holds the unit's demo flag as a string: "1" after start and "0" after the back
        // button. The 11 seconds in between check that the demo is still running then.
        assertEquals("1", unit.hclDemo)
        program.passTime(11)
        assertTrue(demo.presenter!!.isDemoRunning)
        demo.binding!!.backButton.performClick()
        program.passTime(2)
        assertEquals("0", unit.hclDemo)
        assertEquals("RoomDetailsActivity", program.screen.javaClass.simpleName)
    }

    @Test
    fun backupNowWritesTheEncryptedFileAndOffersItByEmail() {
        // Android's share sheet, which takes the app's share intents.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } })
        val program = openMoreMenu()
        fragments(program).filterIsInstance<RoomDetailsMoreMenuFragment>().single().binding.imageThree.performClick()
        program.passTime(5)
        // single demands exactly one .ldv in filesDir after the five seconds.
        val backup = app.filesDir.listFiles()!!.single { it.name.endsWith(".ldv") }
        // The name must be the room name, an underscore, a part without underscores, an
        // underscore, four digits and .ldv. The file name is the assertion message, so a failure
        // shows it.
        assertTrue(backup.name, Regex("Lab A_[^_]*_\\d{4}\\.ldv").matches(backup.name))
        // program.external holds one intent, the chooser, and the e-mail travels inside it as
        // EXTRA_INTENT.
        val email = program.external.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // Uri.encode turns the space in "Lab A" into %20, so the stream URI is matched against the
        // encoded name.
        assertTrue(email.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith(Uri.encode(backup.name)))
    }

    @Test
    fun importingABackupRestoresTheRoomAndANewerOneIsRefused() {
        // A backup made on another phone; this phone knows no unit and none is in range.
        BackupService.getInstance(app).backupControlUnit(stored)
        val backup = app.filesDir.listFiles()!!.single { it.name.endsWith(".ldv") }
        // With every .json deleted and the unit uninstalled, the app has no stored room and none
        // in range, so Lab A on the list can only come from the backup.
        app.filesDir.listFiles()!!.filter { it.name.endsWith(".json") }.forEach { it.delete() }
        ControlUnitStandIn.uninstall()
        val program = ProgramStart().launch(seconds = 3)
        open(program, backup)
        program.screen.findViewById<View>(R.id.action_import).performClick()
        program.passTime(3)
        // The import ends on the room list.
        assertEquals("RoomListActivity", program.screen.javaClass.simpleName)
        assertTrue(texts(program.screen.window.decorView).contains("Lab A"))

        // A unit saved by a newer app (schema 8) is refused with the reason.
        val newer = File(app.filesDir, "newer.ldv")
        // use closes the ZipOutputStream before toByteArray is read, so the archive's end records
        // are written. AesCrypto.encrypt then encrypts those bytes, and newer.ldv is opened in
        // that form.
        newer.writeBytes(AesCrypto.encrypt(ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("cu-new.json")); it.write("{\"schemaVersion\":8}".toByteArray()) }
        }.toByteArray()))
        open(program, newer)
        assertEquals("The control unit data needs a newer version of the app.", message())
    }

    /** A mail app opens its attachment [file]: a VIEW on its content URI, which Android hands to the app's activity that takes it. */
    private fun open(program: ProgramStart, file: File) {
        // The URI ends with the encoded file name, the same ending the backup test checks.
        val uri = Uri.parse("content://mail.example/attachments/" + Uri.encode(file.name))
        // The file's stream is registered under that URI, so opening the content URI yields the
        // file's bytes.
        shadowOf(app.contentResolver).registerInputStream(uri, file.inputStream())
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream")
        // resolveActivity picks the app's activity for VIEW on application/octet-stream; !! fails
        // the test if none takes it.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        // The start comes from the application context, outside any activity, so
        // FLAG_ACTIVITY_NEW_TASK is set.
        app.startActivity(view.setClassName(target.packageName, target.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        program.passTime(2)
    }

    /**
     * Null when no dialog was shown or the latest one is closed; otherwise it is the text of its
     * android.R.id.message view.
     */
    private fun message() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()


    /**
     * Top-level fragments plus their direct children, one level only, which is where the more menu
     * fragment sits.
     */
    private fun fragments(program: ProgramStart) = (program.screen as FragmentActivity).supportFragmentManager
        .fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
}
