package com.renbevia.hcl.commissioning

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import standin.controlunit.ControlUnitStandIn
import standin.controlunit.StandInUnit

/**
 * The README's start command (not part of the test run): starts the program under Robolectric as
 * the launcher would, lets its time pass and prints the screen reached and the texts it shows.
 *   -Dstart.seconds=N        how long the program runs (default 5)
 *   -Dstart.termsAccepted    starts as after an earlier run that accepted the terms
 *   -Dstart.units=MAC:PIN[:NAME],...   control units in range (the control-unit stand-in), e.g.
 *                            F0D1B8000A01:111111:Lab A,F0D1B8000B02:222222; the user allows the
 *                            Bluetooth and location permissions the app asks for
 *   -Dstart.backend          the backend stand-in serves on the setting hcl.backend.url from the start
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { if (System.getProperty("start.backend") != null) startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendStandIn.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("start.termsAccepted") != null) {
            app.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("isTermsAccepted", true).putBoolean("isOnboardingSeen", true).commit()
        }
        val units = System.getProperty("start.units", "").split(',').filter { it.isNotBlank() }.map {
            val (mac, pin) = it.split(':')
            StandInUnit(mac.trim(), pin = pin.trim(), name = it.split(':').getOrNull(2))
        }
        if (units.isNotEmpty()) {
            shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            ControlUnitStandIn.install(units)
        }
        try {
            val program = ProgramStart().launch(System.getProperty("start.seconds", "5").toLong())
            println("Screen reached: " + program.screen.javaClass.name)
            texts(program.screen.window.decorView).forEach { println("  " + it) }
        } finally {
            ControlUnitStandIn.uninstall()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
