/*
 * Drives the screen that follows the terms through ProgramStart, with the terms flags and
 * permissions set before each test. After each test, any unit is uninstalled and the process-wide
 * singletons are reset. Each test launches the program and lets its time pass. It then checks the
 * top activity, the intents that left the app, or the number of active BLE scans.
 */
package com.renbevia.hcl.commissioning

import android.bluetooth.BluetoothAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit

/** The detecting screen, after the terms: scanning over the app's BLE classes for control units. */
@RunWith(RobolectricTestRunner::class)
class DetectingTest {
    @Before
    fun acceptTermsAndGrantPermissions() {
        termsAcceptedAndAllowed()
    }

    /** The scan rounds an earlier test asked for would turn Bluetooth on again in the next one. */
    @After
    fun removeUnits() {
        ControlUnitStandIn.uninstall()
        // newProcess cancels the scan timer and stops BLEScanManager's scan, so scan rounds
        // started here do not carry into the next test.
        newProcess()
    }

    @Test
    fun aUnitInRangeOpensTheRoomList() {
        ControlUnitStandIn.install(StandInUnit("F0D1B8A1B2C3", pin = "123456"))
        val program = ProgramStart().launch(seconds = 10)
        // Ten seconds let the scan find the unit installed with this MAC and pin and move on to
        // the room list.
        assertEquals("RoomListActivity", program.screen.javaClass.simpleName)
    }

    @Test
    fun bluetoothOffAsksToTurnItOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val program = ProgramStart().launch(seconds = 3)
        // single() also checks that the enable request is the only intent sent outside the app.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, program.external.single().action)
    }

    @Test
    fun withNoUnitInRangeRetryScansAgain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val program = ProgramStart().launch(seconds = 7)
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        assertEquals("DetectingActivity", program.screen.javaClass.simpleName)
        // With no unit installed, after seven seconds the program is still on the detecting screen
        // and no scan is running.
        assertEquals(0, scanner.activeScans.size)

        program.screen.findViewById<android.view.View>(R.id.secondaryText).performClick()
        program.passTime(1)
        // One tap on the secondary text and one second start exactly one new scan.
        assertEquals(1, scanner.activeScans.size)
    }
}
