/*
 * Stores a control unit record that is not yet commissioned, using the installed unit's Bluetooth
 * MAC and pin, and simulates a GPS fix for the phone. The test then launches the program and taps
 * the room, declines the phone position the dialog offers, taps a point on the picker's map, and
 * confirms it. It checks the location string the unit received, which comes from the tapped point
 * and not from the fix.
 */
package com.renbevia.hcl.commissioning

import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Nodes
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.map.LocationSelectorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit

/** A stored room not yet commissioned: its location is not the phone's but a point tapped on the map picker. */
@RunWith(RobolectricTestRunner::class)
class LocationPickerTest {
    @After
    fun removeUnits() = ControlUnitStandIn.uninstall()

    @Test
    fun theTappedPointIsCommissionedIntoTheUnit() {
        // Reset before the record is saved, so that StorageService.getInstance below creates its
        // instance for this test's application.
        newProcess()
        termsAcceptedAndAllowed()
        val app = RuntimeEnvironment.getApplication()
        val unit = StandInUnit("F0D1B8A1B2C6", pin = "123456")
        val stored = ControlUnit("00124B00A1B2C3D6", "", Hardware(HexInt(0x64), 0, 0, 0, HexInt(4489)))
        stored.bluetoothMac = unit.mac; stored.bluetoothPin = unit.pin; stored.name = "Lab C"
        // UNCOMMISSIONED status is why storedCommissioned is not used here: that helper always
        // sets COMMISSIONED.
        stored.status = ControlUnitStatus.UNCOMMISSIONED; stored.nodes = Nodes()
        StorageService.getInstance(app).saveControlUnit(stored)
        ControlUnitStandIn.install(unit)
        // The simulated fix at 48.14, 11.58 is the position offered in the dialog; the final
        // assertion expects a different value, which shows it was not used.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.14; longitude = 11.58; time = System.currentTimeMillis()
        })

        val program = ProgramStart().launch(seconds = 6)
        // The decor view is laid out first so that the room list's rows exist for find to reach
        // "Lab C".
        layout(program.screen.window.decorView)
        clickable(find(program.screen.window.decorView, "Lab C")!!).performClick()
        program.passTime(8)
        // The phone's position is offered; "cancel" opens the map picker instead.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        program.passTime(2)
        val picker = program.screen as LocationSelectorActivity
        (picker.supportFragmentManager.findFragmentByTag("map") as SupportMapFragment).getMapAsync { it!!.click(LatLng(52.52, 13.40)) }
        picker.findViewById<View>(R.id.navigation_confirm).performClick()
        program.passTime(8)
        // The tapped point comes back as signed, zero-padded degrees with two decimals: latitude
        // 52.52 becomes +052.52 and longitude 13.40 becomes +013.40.
        assertEquals("+052.52 +013.40", unit.location)
    }
}
